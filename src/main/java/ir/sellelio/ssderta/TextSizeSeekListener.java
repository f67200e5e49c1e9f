/*
 * Copies Setting2's text size seek bar into the preview and into fontSize, which onPause saves
 * under "size?".
 */
package ir.sellelio.ssderta;

import android.widget.SeekBar;

final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final Setting2 settings;

	TextSizeSeekListener(Setting2 settings) {
		this.settings = settings;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {

	}

	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 0 to 40 is taken as sp, so progress 18 matches the default size.
		this.settings.previewTextView.setTextSize(progress);
		this.settings.fontSize=progress;
	}
}
