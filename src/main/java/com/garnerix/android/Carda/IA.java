/*
 * Runs an information screen that reports the app version, the number of saved cards and non-empty
 * groups, and the free external storage. It also offers buttons for the support and manual links,
 * backup, restore, sorting and a store listing. onCreate sets up the custom title and the ad area.
 * onResume fills that area with either a web page or an image ad, then calls initViews, so labels
 * and button listeners are rebuilt on every resume. Backup and restore pass through a confirmation
 * dialog into startProcessing, which does the work on a worker thread and posts back to the UI
 * thread to close the spinner and finish the activity.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IA extends Activity implements OnClickListener
{
	
	AlertDialog eulaDialog;
	AlertDialog zipDialog;
	AlertDialog restoreDialog;
	ConfirmDialog popupDialog;
    ProgressDialog processingDialog;
    ProgressDialog copyProgressDialog;
    Handler processingHandler;
    /**
     * Running count that copyRecursive bumps for each file or directory it visits; reset to zero
     * at the start of each background job.
     */
    int copyProgress;
    Handler handler;

	private Button supportButton;
	private Button eulaButton;
	private Button zipButton;
	private Button restoreButton;
	private Button sortButton;
	private Button cancelButton;
	private Button widgetButton;
	private String supportUrl;
	private TextView currentStatLine;
	TextView sdStatLine;
	/**
	 * Colour for the storage line; it stays black until getSdStatus sets it, so it is only
	 * meaningful after that call.
	 */
	int sdStatColor = Color.BLACK;
	
	/**
	 * Formats a byte count with comma grouping, reduced to KB or MB
	 * when large enough, with the unit appended.
	 * 
	 * @param num
	 * @return
	 */
	private static String formatSize(long num)
	{
		
		String unit = null;
		
		// Integer division truncates at each step: 5,368,709,120 bytes becomes 5,242,880 KB and
		// then 5,120 MB, giving "5,120MB". Values under 1024 keep no unit.
		if (num >= 1024)
		{
			unit = "KB";
			num /= 1024;
			if (num >= 1024)
			{
				unit = "MB";
				num /= 1024;
			}
		}

		StringBuilder sbNum = new StringBuilder( Long.toString(num) );
		// Commas are inserted from the right every three digits while the position stays above
		// zero, so "5120" gets one comma at index 1 and "512" gets none.
		for (int i = sbNum.length() - 3; i > 0; i = i - 3) {
		    sbNum.insert(i, ',');
		}
		if (unit != null)
			sbNum.append(unit);

		return sbNum.toString();
	}	

	private void initViews()
	{
		// Filled by the loop below and stays zero if the group list cannot be read.
		int groupsSaved = 0;
		
		supportButton = (Button)findViewById(R.id.BtnSp);
		supportButton.setOnClickListener(this);
		eulaButton = (Button)findViewById(R.id.BtnEULA);
		eulaButton.setOnClickListener(this);
		eulaButton.setLongClickable(true); //long-click shows the EULA
		eulaButton.setOnLongClickListener(
				new OnLongClickListener() {
	                public boolean onLongClick(View v) {
	                	showEula();
	                    return true;
	                }
	            });
		zipButton = (Button)findViewById(R.id.BtnZip);
		zipButton.setOnClickListener(this);
		restoreButton = (Button)findViewById(R.id.BtnRestore);
		restoreButton.setOnClickListener(this);
        // The long press is consumed here and triggers nothing else.
        restoreButton.setLongClickable(true);
        restoreButton.setOnLongClickListener(
                new OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });

		sortButton = (Button)findViewById(R.id.BtnSort);
		sortButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.BtnCancel);
		cancelButton.setOnClickListener(this);
		productInfoLine = (TextView)findViewById(R.id.ProductInfoLine);
		currentStatLine = (TextView)findViewById(R.id.CurrentStatLine);
		sdStatLine = (TextView)findViewById(R.id.CurrentStatSDLine);

		//check version information
		PackageManager manager = this.getPackageManager();
		// This text is what the label shows if the package lookup throws.
		String verStr = " none";
		try {
		    PackageInfo info = manager.getPackageInfo(
		        this.getPackageName(), 0);
		    verStr = info.versionName;
		} catch (Exception e) {}
		String productInfo = getString(R.string.label_usingversion);
		// The label string is used as a format pattern, with the version name as its only
		// argument.
		productInfo = String.format(productInfo, verStr);
		productInfoLine.setText( productInfo );
		
		widgetButton = (Button)findViewById(R.id.BtnWidget);
		widgetButton.setOnClickListener(this);

		// The widget button is shown only when the com.garnerix.cw package is not installed.
		try {
		    // Only the outcome of the lookup matters: a NameNotFoundException means the package is
		    // absent, and only then does the button become visible.
		    manager.getApplicationInfo( "com.garnerix.cw", 0);
		} catch (NameNotFoundException e) {
			widgetButton.setVisibility( View.VISIBLE );
		}
		
		//count the groups that have entries
		try {
			// A group counts when its second comma-separated field is non-empty. Any exception,
			// such as an entry with fewer than two fields, ends the loop and keeps the count
			// reached so far.
			for (String nextGroup : Carda.groupEntries) {
				String[] groupArray = Carda.splitString(nextGroup, ",");
				if (!"".equals( groupArray[1] ))
					groupsSaved++;
			}
		} catch (Exception e) {}
		
		//report saved cards and groups
		String report = "";
		// If the card list cannot be read, the report stays an empty string.
		try {
			
			report = Carda.cardEntries.size() + " " + getString(R.string.label_cardssaved)
					+ Carda.lineSeparator + groupsSaved + " "
					+ getString(R.string.label_groupssaved);
		} catch (Exception e) {}
		currentStatLine.setText( report );
		
		sdStatLine.setText( getString(R.string.label_sdfree) );
		sdStatLine.append(" ");
		// getSdStatus runs before setTextColor because that call is what sets sdStatColor for this
		// refresh.
		sdStatLine.append( getSdStatus() );
		sdStatLine.setTextColor( sdStatColor );

		String msg = getString(R.string.ui_supportweb);
		supportUrl = getString(R.string.url_top);
		supportButton.setText(msg);
		
    }// end initViews()

	private void showEula()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.EULA_title);
		builder.setIcon(R.drawable.icon);
		builder.setMessage(Html.fromHtml(getString(R.string.text_EULA)));
		builder.setCancelable(true);
		eulaDialog = builder.create();
		eulaDialog.show();
	}

	/**
	 * Shows a blocking progress dialog and runs the backup (or restore)
	 * on a worker thread.
	 */
	private void startProcessing(final boolean backup)
	{
		// The spinner cannot be cancelled, so the user waits until the worker thread posts back.
		processingDialog = new ProgressDialog(this);
		processingDialog.setMessage(getString(R.string.msg_processing));
		processingDialog.setIndeterminate(true);
		processingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		processingDialog.setCancelable(false);
		processingDialog.show();
		// Created here on the UI thread, so runnables posted to it run on that thread, where the
		// dialog may be dismissed.
		processingHandler = new Handler();
		new Thread(new Runnable()
		{
			public void run()
			{
				resetCopyProgress();
				// A null directory skips both operations and leads to the no-storage toast below.
				final File backupDir = CardaBackup.getDirIfExists();
				if (backupDir != null)
				{
					if (backup)
						CardaBackup.backupCards( backupDir );
					else
						CardaBackup.restoreCardZip( backupDir );
				}
				processingHandler.post(new Runnable()
				{
					public void run()
					{
						processingDialog.dismiss();
						if (backupDir == null)
							Carda.showToastResId(R.string.nosdstorage, Toast.LENGTH_SHORT);
						// The handler is dropped and the activity finishes after every run,
						// whether or not the job ran.
						releaseProcessingHandler();
						finish();
					}
				});
			}
		}).start();
	}

	private void resetCopyProgress()
	{
		copyProgress = 0;
	}

	private void releaseProcessingHandler()
	{
		processingHandler = null;
	}

	protected LinearLayout layout = null;
	private TextView productInfoLine;

	/**
	 * Free and total external storage, or a notice when it is not mounted.
	 * Also sets sdStatColor: red when less than a tenth is free.
	 * 
	 * @return
	 */
	final String getSdStatus()
	{
		String state = Environment.getExternalStorageState();
		String status = "";
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				long availBlocks = stat.getAvailableBlocks();
				
				// For example, 500 free blocks of 10,000 gives 0.05, below 0.1, so the line turns
				// red; 2,000 of 10,000 gives 0.2 and stays green. Block counts are multiplied by
				// the block size as longs before formatting.
				sdStatColor = ((double)availBlocks / (double)totalBlocks < 0.1 ? Color.rgb(204, 0, 0) : Color.rgb(0, 153, 51) );
				status = formatSize(availBlocks * blockSize);
				status += " / " + formatSize(totalBlocks * blockSize);
			}
			catch (IllegalArgumentException e)
			{
				//storage could not be read, leave blank
			}
		}
		else
			status = "(now unavailable)";
		
		return status;
	}
	
	
    public final void copyRecursive(File src, File dst) throws IOException
    {
        // The counter is bumped once per call, before the type check, so directories and files
        // each advance the bar in visit order.
        copyProgressDialog.setProgress( copyProgress++ );

        if (src.isDirectory()) {
            if (!dst.exists()) {
                dst.mkdir(); //assume writable
            }

            // Directory contents are copied depth-first, each child mapped to the same name under
            // dst.
            String list[] = src.list();
            for (String file : list)
            {
                File sf = new File(src, file);
                File df = new File(dst, file);
                copyRecursive(sf, df);
            }
        }
        else
        {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            byte[] buf = new byte[10240];
            int len;
            try {
                // read returns -1 at end of stream, which ends the loop; each write covers only
                // the bytes just read into the 10,240-byte buffer.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // The finally block closes both streams even when a read or write throws, and the
                // exception still reaches the caller.
                in.close();
                out.close();
            }
        }
    }



	public void onClick(View v)
	{
		// Buttons are told apart by comparing the clicked view with the stored button fields.
		if (v.equals(supportButton))
		{
			Intent aintent = new Intent("android.intent.action.VIEW", Uri.parse(supportUrl));
			aintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(aintent);
		}
		else if (v.equals(eulaButton))
		{
			//Add Manual Link
			Intent aintent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.url_man)));
			aintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(aintent);
		}
		else if (v.equals(cancelButton))
		{
			finish();
		}
		else if (v.equals(zipButton))
		{
			// Backup is offered only when at least one card exists; the restore branch below has
			// no such check.
			if (Carda.cardEntries.size() <= 0)
			{
				Carda.showToastResId(R.string.msg_nocards, Toast.LENGTH_SHORT);
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.msg_zipconfirm)
				.setPositiveButton(R.string.ui_yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int theButton)
				    {
						// Passing true selects the backup branch in startProcessing.
						startProcessing(true);
				    }
				})
				.setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
				    {
				         dialog.cancel();
				    }
				});
				builder.setCancelable(true);
				zipDialog = builder.create();
				zipDialog.show();
			}
		}
		else if (v.equals(restoreButton))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.msg_restoreconfirm)
			.setPositiveButton(R.string.ui_yes, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface myDialog, int theButton)
			    {
					// Passing false selects the restore branch in startProcessing.
					startProcessing(false);
			    }
			})
			.setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface myDialog, int id)
			    {
			         myDialog.cancel();
			    }
			});
			builder.setCancelable(true);
			restoreDialog = builder.create();
			restoreDialog.show();
		}
		else if (v.equals(sortButton))
		{
			if (Carda.cardEntries.size() <= 0)
				Carda.showToastResId(R.string.msg_nocards, Toast.LENGTH_SHORT);
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.msg_sortconfirm)
				.setPositiveButton(R.string.ui_newer, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int theButton)
				    {
						// The newer choice passes false as the first argument and the older choice
						// passes true; either way the activity finishes once the sort returns.
						Carda.sortByDate( false, false );
						finish();
						return;
				    }
				})
				.setNeutralButton(R.string.ui_older, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int theButton)
				    {
						Carda.sortByDate( true, false );
						finish();
						return;
				    }
				})
				.setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
				    {
				         dialog.cancel();
				    }
				});
				builder.setCancelable(true);
				builder.create().show();
			}
		}
		else if (v.equals(widgetButton))
		{
			//go to market
			Uri uri = Uri.parse("market://details?id=com.garnerix.cw");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// The activity closes right after launching the store listing.
			startActivity(goToMarket);
			finish();
		}
	}


	/** Called when the activity is first created. **/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and filled with setFeatureInt
		// after it, the order the window API requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.i07);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tb01);

		ImageView icon = (ImageView) findViewById(R.id.ActivityIcon);
		icon.setImageResource(R.drawable.title_ia);
		TextView title = (TextView) findViewById(R.id.ActivityName);
		title.setText(R.string.menu_info);
		
		//flex ads
		layout = (LinearLayout) findViewById(R.id.am);
		// The ad area is given a minimum height equal to the app's thumbnail size in pixels.
		layout.setMinimumHeight( Carda.thumbSizePx );
		
	}//end onCreate()

	@Override
	protected void onPause()
	{
		super.onPause();
		// Each tracked dialog is dismissed and its field cleared, so a later pause skips it. The
		// sort dialog and the progress spinners are not kept in these fields.
		if (eulaDialog != null)
		{
			eulaDialog.dismiss();
			eulaDialog = null;
		}
		if (zipDialog != null)
		{
			zipDialog.dismiss();
			zipDialog = null;
		}
		if (restoreDialog != null)
		{
			restoreDialog.dismiss();
			restoreDialog = null;
		}
		if (popupDialog != null)
		{
			popupDialog.dismiss();
			popupDialog = null;
		}
	}//end onPause()

	@Override
	protected void onStop()
	{
		super.onStop();
		if (handler != null)
			handler = null;
	}//end onStop()
	
	@Override
	public void onResume()
	{
		super.onResume();
		
        // Both branches fill the ad area first and then call initViews, so stats and listeners are
        // refreshed each time the screen returns to the foreground.
        if (Carda.isNetworkAvailable( getApplicationContext() ) )
        {
        	new PageLoader( this, Carda.cardUrl.concat( getString( R.string.url_file ) ), layout);
            initViews();
        } else {
        	AdManager ads = new AdManager( this, 99, layout );
        	ads.showImageAd();
            initViews();
        }
	}
}//---end class IA
