package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.jalvavan.framework.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the keyboard theme and the skbl_* layouts from res/xml.
 *
 * Theme: {@code <theme bg pressed_bg selected_bg scale_x scale_y>} holding {@code <style id bg
 * pressed_bg/>} (ids from 0 in order), {@code <icon code icon pressed_icon/>} and default
 * {@code <key code .../>} entries.
 *
 * Layout: {@code <keyboard theme bg key_xmargin key_ymargin key_width row_height>} holding
 * {@code <row row_id x y height key_width>} rows of {@code <key code label top_label icon
 * balloon_icon style long_press balloon width/>} keys; a toggle key holds {@code <state id label
 * icon/>} entries. Sizes are fractions of the keyboard; margins are dp. A key with only a code
 * takes the theme's key of that code. A row follows the one before it, except that a row with a
 * row id placed after another row with a row id is its alternative and takes the same place.
 */
public class KeyboardLoader {
	private Context context;
	private Resources res;

	public KeyboardLoader(Context context) {
		this.context = context;
		this.res = context.getResources();
	}

	/**
	 * Any exception while parsing discards the partly built theme and returns null.
	 */
	public KeyboardTheme loadTheme(int xmlId) {
		KeyboardTheme theme = new KeyboardTheme(xmlId);
		XmlResourceParser parser = null;
		try {
			parser = res.getXml(xmlId);
			// The last key read. State tags attach to it, and it is never cleared, so a stray
			// state goes to the previous key.
			SoftKey key = null;
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("theme".equals(tag)) {
					theme.setBackgrounds(drawable(parser, "bg"), drawable(parser, "pressed_bg"),
							drawable(parser, "selected_bg"));
					theme.setScale(number(parser, "scale_x", 1f), number(parser, "scale_y", 1f));
				} else if ("style".equals(tag)) {
					int id = (int) number(parser, "id", 0);
					theme.addStyle(theme.createStyle(id, drawable(parser, "bg"), drawable(parser, "pressed_bg")));
				} else if ("icon".equals(tag)) {
					theme.addIcon((int) number(parser, "code", 0), drawable(parser, "icon"),
							drawable(parser, "pressed_icon"));
				} else if ("key".equals(tag)) {
					key = readKey(parser, theme, null);
					theme.addKeyEntry(key.code, key);
				} else if ("state".equals(tag) && key != null) {
					addState(key, parser);
				}
			}
		} catch (Exception e) {
			LogUtils.logError("KeyboardLoader", "loadTheme " + e);
			theme = null;
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
		return theme;
	}

	/**
	 * Width and height are in pixels. Returns null on any exception, including a file without a
	 * keyboard tag, which fails at addRow or resize.
	 */
	public KeyboardLayout loadLayout(int xmlId, int width, int height) {
		KeyboardLayout keyboard = null;
		XmlResourceParser parser = null;
		try {
			parser = res.getXml(xmlId);
			KeyboardTheme theme = null;
			// Defaults used when the keyboard tag omits them: keys 0.1 of the width, rows 0.25 of
			// the height.
			float keyWidth = 0.1f, rowHeight = 0.25f, rowKeyWidth = 0.1f;
			float x = 0, y = 0, rowTop = 0;
			KeyRow row = null;
			SoftKey key = null;
			boolean lastHadId = false, ownStates = false;
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				// getName is null for non-tag events. The tag is therefore always the argument of
				// equals, never the receiver.
				String tag = parser.getName();
				if (event == XmlPullParser.START_TAG && "keyboard".equals(tag)) {
					theme = KeyboardCache.getInstance().getTheme(
							parser.getAttributeResourceValue(null, "theme", 0), context);
					keyboard = new KeyboardLayout(xmlId, drawable(parser, "bg"),
							number(parser, "key_xmargin", 0), number(parser, "key_ymargin", 0));
					keyWidth = number(parser, "key_width", keyWidth);
					rowHeight = number(parser, "row_height", rowHeight);
				} else if (event == XmlPullParser.START_TAG && "row".equals(tag)) {
					row = new KeyRow();
					row.rowId = parser.getAttributeResourceValue(null, "row_id", 0);
					// An id row right after another id row keeps that row's top, so alternative
					// rows overlap. Example: row A (0 to 0.25), id row B (0.25 to 0.5), then id
					// row C also starts at 0.25. The next row starts at y, which is C's bottom.
					if (!(row.rowId != 0 && lastHadId)) {
						rowTop = y;
					}
					lastHadId = row.rowId != 0;
					rowTop = number(parser, "y", rowTop);
					y = rowTop + number(parser, "height", rowHeight);
					// Each row starts again at its own x, or at 0.
					x = number(parser, "x", 0);
					rowKeyWidth = number(parser, "key_width", keyWidth);
				} else if (event == XmlPullParser.START_TAG && "key".equals(tag) && row != null) {
					// The base is the theme key for this code, or for code 0 when the code
					// attribute is missing.
					key = readKey(parser, theme, theme == null ? null : theme.getKey(
							(int) number(parser, "code", 0)));
					// Before placement, rightRatio holds the key's width; 0 means use the row's
					// key width. Example: x 0.2 and width 0.15 give left 0.2, right 0.35, and the
					// next x 0.35.
					float w = key.rightRatio > 0 ? key.rightRatio : rowKeyWidth;
					key.leftRatio = x;
					key.rightRatio = x + w;
					key.topRatio = rowTop;
					key.bottomRatio = y;
					x += w;
					ownStates = false;
				} else if (event == XmlPullParser.START_TAG && "state".equals(tag) && key != null) {
					// The layout's own states replace those of the theme key.
					if (!ownStates) {
						// copy() shares the theme key's state arrays. addState builds new arrays,
						// so dropping the reference leaves the theme's states unchanged.
						key.stateIds = null;
						ownStates = true;
					}
					addState(key, parser);
				} else if (event == XmlPullParser.END_TAG && "key".equals(tag) && key != null) {
					// A key is added only at its end tag. Clearing it makes later state tags
					// outside a key do nothing.
					row.keys.add(key);
					key = null;
				} else if (event == XmlPullParser.END_TAG && "row".equals(tag) && row != null) {
					keyboard.addRow(row);
					row = null;
				}
			}
			// Runs after every row is added, so all keys get pixel rectangles.
			keyboard.resize(width, height);
		} catch (Exception e) {
			LogUtils.logError("KeyboardLoader", "loadLayout " + e);
			keyboard = null;
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
		return keyboard;
	}

	/** A key from its attributes; attributes it lacks come from base (a theme key) when given. */
	private SoftKey readKey(XmlResourceParser parser, KeyboardTheme theme, SoftKey base) {
		SoftKey key = base != null ? base.copy() : new SoftKey();
		key.code = (int) number(parser, "code", key.code);
		String label = text(parser, "label");
		if (label != null) {
			key.label = label;
		}
		String topLabel = text(parser, "top_label");
		if (topLabel != null) {
			key.topLabel = topLabel;
		}
		Drawable icon = drawable(parser, "icon");
		// The theme's icon for the code is used only when neither the attribute nor the base key
		// gives one.
		if (icon == null && key.icon == null && theme != null) {
			icon = theme.getNormalIcon(key.code);
		}
		if (icon != null) {
			key.icon = icon;
		}
		Drawable balloonIcon = drawable(parser, "balloon_icon");
		if (balloonIcon != null) {
			key.balloonIcon = balloonIcon;
		}
		key.styleIndex = (int) number(parser, "style", key.styleIndex);
		if (theme != null) {
			// Without a theme, keyType stays as the base key's, or null.
			key.keyType = theme.getStyle(key.styleIndex);
		}
		key.longPress = bool(parser, "long_press", key.longPress);
		key.balloon = bool(parser, "balloon", key.balloon);
		// A theme key keeps its width in rightRatio until the layout places it.
		key.rightRatio = number(parser, "width", key.rightRatio);
		return key;
	}

	/** Appends a toggle state: its id (an R.string id), label and icon. */
	private void addState(SoftKey key, XmlResourceParser parser) {
		// Grows the arrays by one per state. The order listed is the order applyToggles tries
		// them.
		int n = key.stateIds == null ? 0 : key.stateIds.length;
		int[] ids = new int[n + 1];
		String[] labels = new String[n + 1];
		Drawable[] icons = new Drawable[n + 1];
		for (int i = 0; i < n; i++) {
			ids[i] = key.stateIds[i];
			labels[i] = key.stateLabels[i];
			icons[i] = key.stateIcons[i];
		}
		// 0 when the id is not a resource reference.
		ids[n] = parser.getAttributeResourceValue(null, "id", 0);
		labels[n] = text(parser, "label");
		icons[n] = drawable(parser, "icon");
		key.stateIds = ids;
		key.stateLabels = labels;
		key.stateIcons = icons;
	}

	private String text(XmlResourceParser parser, String name) {
		int id = parser.getAttributeResourceValue(null, name, 0);
		// A resource reference is resolved to its string. Otherwise the literal value is used, or
		// null when the attribute is missing.
		return id != 0 ? res.getString(id) : parser.getAttributeValue(null, name);
	}

	private Drawable drawable(XmlResourceParser parser, String name) {
		int id = parser.getAttributeResourceValue(null, name, 0);
		return id != 0 ? res.getDrawable(id) : null;
	}

	private float number(XmlResourceParser parser, String name, float def) {
		String value = parser.getAttributeValue(null, name);
		// A value that is not a number throws NumberFormatException, which fails the whole load.
		return value == null ? def : Float.parseFloat(value);
	}

	private boolean bool(XmlResourceParser parser, String name, boolean def) {
		String value = parser.getAttributeValue(null, name);
		// Any value other than "true" (any case) gives false, not the default.
		return value == null ? def : Boolean.parseBoolean(value);
	}
}
