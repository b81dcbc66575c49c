/*
 * A camera preview view that decodes barcodes from single preview frames with ZXing. initReader()
 * builds a MultiFormatReader whose hints list the allowed formats. The constructor calls it, and
 * setFormats() calls it again because the hints are fixed once set. Each frame goes through
 * onPreviewFrame: in portrait it is rotated, then cropped to the framing rectangle, and the
 * decoder tries the normal image first and the inverted image second. A hit is posted to the main
 * thread, where the handler is cleared and the preview stopped before the result is delivered. A
 * miss asks the camera for one more frame. startScanning() or setResultHandler() must supply a
 * handler first, because without one frames are ignored.
 */
package com.rendarel.android.dm77barcodescanner1913.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** @deprecated */
@Deprecated
public class ZXingScannerView extends BarcodeScannerView {

  /**
   * The static block fills this list with 17 formats. It is the fallback whenever formats is null,
   * which is the case at construction.
   */
  public static final List<BarcodeFormat> FORMATS = new ArrayList<>();

  public MultiFormatReader reader;
  public List<BarcodeFormat> formats;
  public ResultHandler resultHandler;

  public ZXingScannerView(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);
    this.initReader();
  }

  public Collection<BarcodeFormat> getFormats() {
    return this.formats == null ? ZXingScannerView.FORMATS : this.formats;
  }

  /**
   * The frame is cropped to the base view's framing rectangle. When there is no rectangle, the
   * method returns null and the frame is skipped.
   */
  public PlanarYUVLuminanceSource createLuminanceSource(
      final byte[] data, final int width, final int height) {
    final Rect rect = super.getFramingRectInPreview(width, height);
    if (rect == null) {
      return null;
    }

    // If the rectangle does not fit inside the data, PlanarYUVLuminanceSource throws. The
    // exception is swallowed and null is returned, so the caller skips that frame.
    PlanarYUVLuminanceSource source = null;
    try {
      source = new PlanarYUVLuminanceSource(
          data,
          width,
          height,
          rect.left,
          rect.top,
          rect.width(),
          rect.height(),
          false);
    }
    catch (final Exception exception) {
    }

    return source;
  }

  public final void initReader() {
    final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, this.getFormats());

    this.reader = new MultiFormatReader();
    this.reader.setHints(hints);
  }

  /**
   * Unlike setResultHandler(), this method also resumes the camera preview.
   */
  public void startScanning(final ResultHandler resultHandler) {
    this.resultHandler = resultHandler;
    super.resumeCameraPreview();
  }

  @Override
  public void onPreviewFrame(byte[] data, final Camera camera) {

    // This returns without asking for another one-shot frame, so frames stop arriving until the
    // preview is resumed.
    if (this.resultHandler == null) {
      return;
    }

    try {
      final Camera.Parameters parameters = camera.getParameters();
      final Camera.Size size = parameters.getPreviewSize();

      int width = size.width;
      int height = size.height;

      // In Android, 1 is Configuration.ORIENTATION_PORTRAIT. A rotation count of 1 or 3 means a
      // quarter turn, so a 1280x720 preview is treated as 720x1280.
      if (DisplayUtils.getScreenOrientation(super.getContext()) == 1) {
        final int rotationCount = super.getRotationCount();

        if (rotationCount == 1 || rotationCount == 3) {
          // a quarter turn swaps the frame's sides
          final int tmp = width;
          width = height;
          height = tmp;
        }
        data = super.getRotatedData(data, camera);
      }

      Result result = null;
      final LuminanceSource source = this.createLuminanceSource(data, width, height);

      if (source != null) {
        final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        try {
          result = this.reader.decodeWithState(bitmap);
        }
        catch (final ReaderException | NullPointerException | ArrayIndexOutOfBoundsException exception) {
        }
        finally {
          // The reader is reset after every attempt so that state from one decode does not carry
          // into the next.
          this.reader.reset();
        }

        if (result == null) {
          // The second pass decodes the inverted image, which catches light codes on a dark
          // background.
          final LuminanceSource invertedSource = source.invert();
          final BinaryBitmap invertedBitmap =
              new BinaryBitmap(new HybridBinarizer(invertedSource));

          try {
            result = this.reader.decodeWithState(invertedBitmap);
          }
          catch (final NotFoundException exception) {
          }
          finally {
            this.reader.reset();
          }
        }
      }

      if (result != null) {
        final Result finalResult = result;

        // The handler is read and nulled on the main thread before stopping the preview. A later
        // frame then finds it null and returns, so only one result is delivered per handler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            final ResultHandler tmpResultHandler = resultHandler;
            resultHandler = null;

            stopCameraPreview();
            if (tmpResultHandler != null) {
              tmpResultHandler.handleResult(finalResult);
            }
          }
        });
      }
      else {
        // A one-shot callback fires only once, so it has to be re-registered to get each following
        // frame.
        camera.setOneShotPreviewCallback(this);
      }
    }
    catch (final RuntimeException exception) {
      // Runtime errors are logged, and the view keeps scanning by asking for the next frame.
      Log.e("ZXingScannerView", exception.toString(), exception);
      try {
        camera.setOneShotPreviewCallback(this);
      }
      catch (final RuntimeException ignored) {
        // The camera may already be released; there is then no next frame to request.
      }
    }
  }

  /**
   * The reader is rebuilt so that the new list reaches its hints. Passing null restores FORMATS.
   */
  @SuppressWarnings("unused")
  public void setFormats(final List<BarcodeFormat> formats) {
    this.formats = formats;
    this.initReader();
  }

  /**
   * Only the handler is set here, and the preview is not resumed.
   */
  public void setResultHandler(final ResultHandler resultHandler) {
    this.resultHandler = resultHandler;
  }

  public interface ResultHandler {
    void handleResult(Result result);
  }

  static {
    FORMATS.add(BarcodeFormat.AZTEC);
    FORMATS.add(BarcodeFormat.CODABAR);
    FORMATS.add(BarcodeFormat.CODE_39);
    FORMATS.add(BarcodeFormat.CODE_93);
    FORMATS.add(BarcodeFormat.CODE_128);
    FORMATS.add(BarcodeFormat.DATA_MATRIX);
    FORMATS.add(BarcodeFormat.EAN_8);
    FORMATS.add(BarcodeFormat.EAN_13);
    FORMATS.add(BarcodeFormat.ITF);
    FORMATS.add(BarcodeFormat.MAXICODE);
    FORMATS.add(BarcodeFormat.PDF_417);
    FORMATS.add(BarcodeFormat.QR_CODE);
    FORMATS.add(BarcodeFormat.RSS_14);
    FORMATS.add(BarcodeFormat.RSS_EXPANDED);
    FORMATS.add(BarcodeFormat.UPC_A);
    FORMATS.add(BarcodeFormat.UPC_E);
    FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
  }
}
