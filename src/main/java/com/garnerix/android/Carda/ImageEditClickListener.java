package com.garnerix.android.Carda;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

final class ImageEditClickListener implements View.OnClickListener {

  final EA host;

  ImageEditClickListener(EA ea) { host = ea; }

  /**
   * Acts on the side named by Carda.useFrontName. Brightness and rotation only change the preview
   * and the counters that SaveEntryTask applies to the file on save; delete marks the file for
   * SaveEntryTask; replace and trim rewrite the file, and onResume shows it again.
   */
  @Override
  public final void onClick(View v) {

      boolean front = Carda.useFrontName;
      ImageView view = front ? host.frontImageView : host.backImageView;
      String path = Carda.imgDir.concat(host.timestampText).concat(front ? "" : "b").concat(".jpg");

      switch (v.getId()) {
      case R.id.brightnessButton:
        if (front) { host.frontBrightness++; } else { host.backBrightness++; }
        view.setImageBitmap(EA.adjustBrightness(((BitmapDrawable) view.getDrawable()).getBitmap(), 1));
        break;
      case R.id.rotateButton:
        if (front) { host.frontRotations++; } else { host.backRotations++; }
        view.setImageBitmap(EA.rotateBitmap(((BitmapDrawable) view.getDrawable()).getBitmap(), 1));
        break;
      case R.id.deleteImageButton:
        if (front) {
          host.frontDeletePath = path;
          EA.markFrontImageMissing(host);
          view.setImageDrawable(Carda.makeTextDrawable(host.getString(R.string.err_norfound)));
        } else {
          host.backDeletePath = path;
          EA.markBackImageMissing(host);
          view.setImageDrawable(host.getResources().getDrawable(R.drawable.b));
        }
        break;
      case R.id.replaceButton:
        // PictureSaveCallback writes the new picture over this card's file.
        Carda.pendingTimestamp = Long.parseLong(host.timestampText);
        host.startActivity(new Intent(host, CAV.class));
        break;
      case R.id.trimButton:
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        try { host.startActivity(crop); }
        catch (Exception e) { Log.i("trace", "no crop:" + e.toString()); }
        break;
      default:
        break;
      }
      host.photoDialog.dismiss();
  }
}
