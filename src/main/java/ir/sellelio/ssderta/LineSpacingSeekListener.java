/*
 * Copies the line spacing seek bar of Setting2 into its preview and into its lineSpacing field,
 * which Setting2.onPause saves under "space?".
 */
package ir.sellelio.ssderta;

import android.widget.SeekBar;

final class LineSpacingSeekListener implements SeekBar.OnSeekBarChangeListener {

	final Setting2 settings;

	LineSpacingSeekListener(Setting2 settings) {
		this.settings = settings;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {

	}

	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress, 0 to 48, is added as extra pixels with multiplier 1, so progress 5 adds 5
		// pixels between lines.
		this.settings.previewTextView.setLineSpacing(progress, 1);
		settings.lineSpacing=progress;
	}
}
