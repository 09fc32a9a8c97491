/*
 * Input phases; BaseInputMethod starts idle and resetInputState returns there.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

public enum InputState {

	STATE_IDLE,
	STATE_INPUT,
	STATE_PREDICT,
	STATE_APP_COMPLETION
}
