/*
 * Empty click handler; an AlertDialog button dismisses its dialog anyway.
 */
package Define;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
	}
}
