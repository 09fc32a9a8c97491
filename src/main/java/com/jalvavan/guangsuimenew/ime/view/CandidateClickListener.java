/*
 * Routes clicks from the candidate popup's buttons by view id. The close button dismisses the
 * popup, and the two page buttons call the candidate list's snap methods; other ids are ignored.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.guangsuimenew.R;

class CandidateClickListener implements View.OnClickListener {

	final CandidatePopup popup;

	CandidateClickListener(final CandidatePopup popup) {
		this.popup = popup;
	}

	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.imgBtn_popupWindowCandidate_close:
			popup.dismiss();
			break;
		case R.id.imgBtn_popupWindowCandidate_moveToPrePage:
			popup.candidateList.snapToNearestItem();
			break;
		case R.id.imgBtn_popupWindowCandidate_moveToNextPage:
			popup.candidateList.snapToNearestItemInRange();
			break;
		}
	}
}
