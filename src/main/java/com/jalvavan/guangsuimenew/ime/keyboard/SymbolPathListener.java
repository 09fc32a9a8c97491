/*
 * Handles taps on the side text list of PinyinNinePathKeyboard. Outside input state the tapped
 * text is committed like a symbol. While composing, a tap either adds the text as a new spell
 * segment taken from the remaining digits, or, once no digits remain, shortens the last segment
 * and gives the extra digits back. Each change is pushed as a new snapshot through the owner's
 * pushSpellState.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.ime.spell.InputSpell;
import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;

/**
 * Default symbol input listener, it will select the corresponding input string when
 * press the candidate.
 */
class SymbolPathListener implements IndexTextListener {
    /**
     * Owner.
     */
    final PinyinNinePathKeyboard owner;

    /**
     * Default constructor.
     * @param owner {@link PinyinNinePathKeyboard}
     */
    SymbolPathListener(PinyinNinePathKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexText(int index, String symbolText) {
        // A null text is ignored.
        if (null == symbolText) {
            return;
        }

        if (owner.state != InputState.STATE_INPUT) {
            owner.commitString(symbolText);
            owner.resetInputState();
            return;
        }

        // No remaining digits: the tap can only narrow the last spell segment, and if there is no
        // segment the selected candidate is committed instead.
        if (StringUtils.isBlank(owner.topRemain())) {
            InputSpell inputSpell = owner.topEntry();
            if (null == inputSpell) {
                String chinese = owner.topSelected();
                owner.commitString(chinese);
                owner.resetInputState();
                return;
            }

            String spell = inputSpell.getSelectedSpell();
            if (spell == null || spell.length() <= 0) {
                String chinese = owner.topSelected();
                owner.commitString(chinese);
                owner.resetInputState();
                return;
            } else {
                String selectedSpell;
                String origianlSpell = null;
                // Splits off the last segment, e.g. "zhong'guo" gives selectedSpell "guo" and
                // origianlSpell "zhong".
                int index1 = spell.lastIndexOf("'");
                if (index1 >= 0) {
                    selectedSpell = spell.substring(index1 + 1);
                    origianlSpell = spell.substring(0, index1);
                } else {
                    selectedSpell = spell;
                }

                // The last selected spell is shorter than the symbol text.
                if (selectedSpell == null || selectedSpell.length() < symbolText.length()) {
                    String chinese = owner.topSelected();
                    owner.commitString(chinese);
                    owner.resetInputState();
                    return;
                }

                String tmpSpell;
                if (null != origianlSpell) {
                    tmpSpell = StringUtils.concatNonNull(origianlSpell, "'", symbolText);
                } else {
                    tmpSpell = symbolText;
                }
                String strRemain = null;
                String strInput = inputSpell.getInputString();
                // Shortening returns the difference to the remaining input from the end of the raw
                // input: input "94664486" with "guo" narrowed to "gu" gives idx 7 and remain "6".
                if (selectedSpell.length() > symbolText.length()) {
                    int idx = strInput.length()
                            - (selectedSpell.length() - symbolText.length());
                    strRemain = strInput.substring(idx);
                }
                String selectedCand = inputSpell.getSelectedCandidate();

                owner.pushSpellState(selectedCand, tmpSpell, strRemain,
                        inputSpell.getInputString(), -1, inputSpell.getSelectSpellAll());
            }
        } else {
            InputSpell inputSpell = owner.topEntry();
            // With digits remaining, the tapped text becomes a new apostrophe-separated segment
            // and takes one digit per letter from the front: remain "946648" with "zhong" leaves
            // "8", and a text at least as long as the remain clears it.
            String tmpSpell = inputSpell.getSelectedSpell();
            if (tmpSpell != null) {
                tmpSpell = StringUtils.concatNonNull(tmpSpell, "'", symbolText);
            } else {
                tmpSpell = symbolText;
            }
            String strRemain = inputSpell.getRemainInputString();
            if (symbolText.length() < strRemain.length()) {
                strRemain = strRemain.substring(symbolText.length());
            } else {
                strRemain = null;
            }

            // The display index points at where the new segment starts, after the earlier segments
            // and the selected candidate.
            int nDispFirstIndex = tmpSpell.length() - symbolText.length();
            String selectedCand = inputSpell.getSelectedCandidate();
            if (selectedCand != null) {
                nDispFirstIndex += selectedCand.length();
            }

            owner.pushSpellState(inputSpell.getSelectedCandidate(), tmpSpell,
                    strRemain, inputSpell.getInputString(), nDispFirstIndex, inputSpell
                    .getSelectSpellAll());
        }
    }
}
