/*
 * A Glide bitmap transformation that takes the centered square of an image and paints it as an
 * anti-aliased circle. It reuses a pooled bitmap when one is free, and its result goes back to
 * that pool.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CircleCropTransformation implements Transformation<Bitmap> {
	
	public BitmapPool bitmapPool;
	public String cacheKey;
	
	/**
	 * Takes Glide's shared bitmap pool from the context and stores the given cache key.
	 */
	public CircleCropTransformation(Context context, String cacheKey) {
		this(Glide.get(context).getBitmapPool());
		this.cacheKey = cacheKey;
	}
	
	public CircleCropTransformation(BitmapPool bitmapPool) {
		this.bitmapPool = bitmapPool;
	}
	
	@Override
	public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		// The square's side is the shorter source side. A 300x200 source gives size 200, x = 50
		// and y = 0, so the square starts 50 px from the left.
		int size = Math.min(source.getWidth(), source.getHeight());
		
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		// Uses a pooled bitmap of the needed size when one is available, and otherwise allocates a
		// new one.
		Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// shift the shader so the square is taken from the center of the source
		if (x != 0 || y != 0) {
			Matrix matrix = new Matrix();
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);
		
		float r = size / 2f;
		// The circle is centered in the square with a radius of half its side, for example 100
		// when size is 200.
		canvas.drawCircle(r, r, r, paint);
		
		// Wrapping the bitmap with the pool lets Glide return it to the same pool when the
		// resource is released.
		return BitmapResource.obtain(result, bitmapPool);
	}
	
	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		
	}
	
}
