package com.jalvavan.guangsuimenew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.jalvavan.guangsuimenew.ime.emoji.EmojiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids that the code holds as numbers resolve to the resources they stand for. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {
    @Test
    public void emojiIconsAndStyleableAttrsKeepTheirIds() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (int i = 0; i < EmojiData.iconResIds.length; i++) {
            // Entry i is named smiley_(i + 1), so index 0 is smiley_1.
            assertEquals("smiley_" + (i + 1), res.getResourceEntryName(EmojiData.iconResIds[i]));
            // Loading it fails the test if the id names no drawable that can be loaded.
            res.getDrawable(EmojiData.iconResIds[i], null);
        }
        // The held arrays must equal the generated ones element by element, in the same order.
        assertArrayEquals(R.styleable.PreferenceSeekbar, StyleableIds.PreferenceSeekbar);
        assertArrayEquals(R.styleable.RadioPreference, StyleableIds.RadioPreference);
        assertArrayEquals(R.styleable.CropImageView, StyleableIds.CropImageView);
        assertEquals(R.styleable.PreferenceSeekbar_SeekBarRightText, StyleableIds.PreferenceSeekbar_SeekBarRightText);
    }
}
