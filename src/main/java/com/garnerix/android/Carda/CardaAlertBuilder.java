/*
 * Wraps a ConfirmDialog behind the AlertDialog.Builder interface. Every setter writes straight
 * into the one dialog made in the constructor instead of into the builder's own fields, and
 * create() hands back that same instance. The resource-id variants resolve their strings through
 * the dialog's context and then take the same path as the CharSequence variants, so both call
 * styles end in the same dialog calls. Because the dialog exists from construction, setters can be
 * called in any order.
 */
package com.garnerix.android.Carda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class CardaAlertBuilder extends android.app.AlertDialog.Builder
{

	/**
	 * The single dialog that every setter writes to; each constructor creates it, so it is never
	 * null once the builder exists.
	 */
	private ConfirmDialog dialog;

	public CardaAlertBuilder(Context context) {
		super(context);
		dialog = new ConfirmDialog(context);
	}

	/**
	 * Same as the one-argument constructor, except that ConfirmDialog gets its byte overload with
	 * 0; the ignore argument is not read.
	 */
	public CardaAlertBuilder(Context context, byte ignore) {
		super(context);
		dialog = new ConfirmDialog(context, (byte) 0);
	}

	/**
	 * Both button helpers target a fixed AlertDialog slot, so a second call for the same slot
	 * replaces that slot's text and listener.
	 */
	private CardaAlertBuilder addPositiveButton(final CharSequence text,
			final DialogInterface.OnClickListener listener) {
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, text,listener);
		return this;
	}

	private CardaAlertBuilder addNegativeButton(final CharSequence text,
			final DialogInterface.OnClickListener listener) {
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, text,listener);
		return this;
	}

	public final ConfirmDialog getDialog() {
		return dialog;
	}

	/**
	 * The string is resolved at call time through the dialog's context; an unknown id makes
	 * getString throw Resources.NotFoundException.
	 */
	public final CardaAlertBuilder messageFromRes(final int resId) {
		dialog.setMessage(dialog.getContext().getString(resId));
		return this;
	}

	public final CardaAlertBuilder positiveButtonRes(final int resId,
			final DialogInterface.OnClickListener listener) {
		return addPositiveButton(dialog.getContext().getString(resId), listener);
	}

	public final CardaAlertBuilder setCustomView(final View view) {
		dialog.setView(view);
		return this;
	}

	public final CardaAlertBuilder setMessageText(final CharSequence text) {
		dialog.setMessage(text);
		return this;
	}

	public final CardaAlertBuilder setCancelableFlag(final boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public final CardaAlertBuilder titleFromRes(final int res) {
		dialog.setTitle(dialog.getContext().getString(res));
		return this;
	}

	public final CardaAlertBuilder negativeButtonRes(final int resId,
			final DialogInterface.OnClickListener listener) {
		return addNegativeButton(dialog.getContext().getString(resId), listener);
	}
	
	public final CardaAlertBuilder iconRes(final int res){
		dialog.setIcon(res);
		return this;
	}

	// base class overrides
	@Override
	public final AlertDialog create() {
		// Returns the same instance on every call rather than building a new dialog from Builder
		// state.
		return dialog;
	}

	/**
	 * These overrides send standard Builder calls into the matching wrapper methods, so code
	 * written against AlertDialog.Builder still configures the ConfirmDialog.
	 */
	@Override
	public final AlertDialog.Builder setCancelable(boolean cancelable) {
		return setCancelableFlag(cancelable);
	}

	@Override
	public final AlertDialog.Builder setIcon(int iconId) {
		return this.iconRes(iconId);
	}

	@Override
	public final AlertDialog.Builder setMessage(int messageId) {
		return messageFromRes(messageId);
	}

	@Override
	public final AlertDialog.Builder setMessage(CharSequence message) {
		return setMessageText(message);
	}

	@Override
	public final AlertDialog.Builder setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		return this.negativeButtonRes(textId, listener);
	}

	@Override
	public final AlertDialog.Builder setNegativeButton(CharSequence text,
			android.content.DialogInterface.OnClickListener listener) {
		return addNegativeButton(text, listener);
	}

	@Override
	public final AlertDialog.Builder setPositiveButton(int textId,
			android.content.DialogInterface.OnClickListener listener) {
		return positiveButtonRes(textId, listener);
	}

	@Override
	public final AlertDialog.Builder setPositiveButton(CharSequence text,
			android.content.DialogInterface.OnClickListener listener) {
		return addPositiveButton(text, listener);
	}

	@Override
	public final AlertDialog.Builder setTitle(int resId) {
		return titleFromRes(resId);
	}

	@Override
	public final AlertDialog.Builder setTitle(CharSequence text) {
		dialog.setTitle(text);
		return this;
	}

	@Override
	public final AlertDialog.Builder setView(View view) {
		return setCustomView(view);
	}
}
