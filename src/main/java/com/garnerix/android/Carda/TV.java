/*
 * Card grid screen. Each onResume builds a fresh ThumbnailAdapter, scrolls near Carda.currentIndex
 * and resets the selection state. The delete menu item calls confirmDelete, which shows either a
 * no-selection alert or a yes/cancel confirmation that hands off to ShowProgressClickListener. The
 * search key and menu item open SA in a new task, and onPause dismisses any dialog that is still
 * showing.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Show card list
 */
public class TV extends Activity {
	/**
	 * One flag per grid position, sized to adapter.getCount() in onResume; countSelected and
	 * hasSelection index it up to the adapter count.
	 */
	boolean[] selected;
	/**
	 * Its size is the number shown in the delete confirmation.
	 */
	ArrayList<String> selectedItems;
	AlertDialog contextDialog;
	private AlertDialog noSelectionDialog;
	private AlertDialog deleteDialog;

	ProgressDialog progressDialog;
	GridView cardGrid;
	private ImageView deleteButton;
	TextView selectedStatus;
	private TextView cardsInfo;
	Handler handler;

	/**
	 * Number of selected cards
	 */
	static int countSelected(TV activity, ThumbnailAdapter adapter) {
		// Counts the true flags over the adapter's positions; for example, flags true, false, true
		// give 2.
		int count = 0;
		int total = adapter.getCount();
		for (int n = 0; n < total; n++) {
			if (activity.selected[n]) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each dialog is closed here so none stays attached to the paused activity.
		if (contextDialog != null) {
			contextDialog.dismiss();
		}
		if (noSelectionDialog != null) {
			noSelectionDialog.dismiss();
		}
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	final void confirmDelete() {
		// This is the adapter that onResume set on the grid.
		ThumbnailAdapter currentAdapter = (ThumbnailAdapter) cardGrid.getAdapter();
		if (!hasSelection(currentAdapter)) {
			// Nothing selected
			CardaAlertBuilder builder = new CardaAlertBuilder(this);
			builder.titleFromRes(R.string.ui_confirm);
			builder.iconRes(android.R.drawable.ic_dialog_alert);
			builder.messageFromRes(R.string.msg_notselectedalert);
			builder.negativeButtonRes(R.string.ui_cancel, new NoSelectionCancelListener(this));
			builder.setCancelableFlag(true);
			noSelectionDialog = builder.getDialog();
			// A tap outside also closes the alert.
			noSelectionDialog.setCanceledOnTouchOutside(true);
			noSelectionDialog.show();
		} else {
			// Confirm deleting
			CardaAlertBuilder builder = new CardaAlertBuilder(this);
			builder.titleFromRes(R.string.ui_confirm);
			builder.iconRes(android.R.drawable.ic_dialog_alert);
			// The count comes from selectedItems.size(), not from the flags; 3 items fill the
			// placeholder with 3.
			builder.setMessageText(String.format(getString(R.string.msg_deleteconfirm),selectedItems.size()));
			// Yes hands off to ShowProgressClickListener, and cancel goes to DeleteCancelListener.
			builder.positiveButtonRes(R.string.ui_yes, new ShowProgressClickListener(this));
			builder.negativeButtonRes(R.string.ui_cancel, new DeleteCancelListener(this));
			builder.setCancelableFlag(true);
			deleteDialog = builder.getDialog();
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.show();
		}
	}

	final boolean hasSelection(ThumbnailAdapter currentAdapter) {
		boolean hasSelection = false;
		// The loop stops at the first set flag; with an empty grid it never runs and the result is
		// false.
		for (int n = 0, total = currentAdapter.getCount(); n < total; n++) {
			if (selected[n]) {
				hasSelection = true;
				break;
			}
		}
		return hasSelection;
	}

	private void openSearch() {
		try {
			Intent intent = new Intent(TV.this, SA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			// Any failure to start SA ends the whole process.
			System.exit(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tv00);

		cardGrid = (GridView) findViewById(R.id.gridview);
		cardGrid.setFastScrollEnabled(true);
		deleteButton = (ImageView) findViewById(R.id.ExecDelete);
		deleteButton.setOnClickListener(new DeleteButtonListener(this));
		selectedStatus = (TextView) findViewById(R.id.SelectedStatus);
		selectedStatus.setVisibility(View.INVISIBLE);
		cardsInfo = (TextView) findViewById(R.id.CardsInfo);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// search category
		MenuItem search = menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_search).setIcon(R.drawable.menu_search);
		search.setAlphabeticShortcut('S');
		// delete
		MenuItem delete = menu.add(Menu.NONE, 10, 1, R.string.ui_delete).setIcon(R.drawable.ic_trash);
		delete.setAlphabeticShortcut('D');
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, including keys with no branch here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key opens the options panel directly.
			getWindow().openPanel(Window.FEATURE_OPTIONS_PANEL,  new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			openSearch();
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case 2:
				openSearch();
				break;
			case 10:
				confirmDelete();
				break;
			default:
				// Other ids go to the default handling, whose result is returned.
				handled =  super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		ThumbnailAdapter adapter = new ThumbnailAdapter(this, this);
		cardGrid.setAdapter(adapter);
		// The grid starts six positions before the current card, and the loop raises negatives to
		// 0; currentIndex 4 gives -2 and then 0, while 10 gives 4.
		int firstPosition = Carda.currentIndex - 6;
		for ( ; firstPosition < 0; firstPosition++) {
			// clamp to zero
		}
		cardGrid.setSelection(firstPosition);

		// The flag is cleared once the grid has been rebuilt.
		Carda.refreshGrid = false;
		// Selection starts empty on every resume, so picks do not survive leaving the screen.
		selected = new boolean[adapter.getCount()];
		selectedItems = new ArrayList();
		handler = new Handler();
		// Shows the number of visible entries as plain text.
		cardsInfo.setText(new StringBuilder().append(Carda.visibleEntries.size()).toString());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The handler is dropped on stop, and onResume creates a new one.
		if (handler != null) {
			handler = null;
		}
	}
}
