/*
 * The popup's three modes; TextOperatePopup's setState methods move between them.
 */
package com.jalvavan.guangsuimenew.ime.view;

enum TextOperateState {

	STATE_IDLE,

	STATE_SELECT_NONE_TEXT,

	STATE_SELECTED
}
