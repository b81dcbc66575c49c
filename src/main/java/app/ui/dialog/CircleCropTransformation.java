package app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;

import g.d.a.k.m_2;
import g.d.a.k.o.v_2;

import java.security.MessageDigest;

public class CircleCropTransformation implements m_2<Bitmap> {
	
	public g.d.a.k.o.a0.e_2 bitmapPool;
	public String cacheKey;
	
	public CircleCropTransformation(Context context, String cacheKey) {
		this(Glide.c(context).f());
		this.cacheKey = cacheKey;
	}
	
	public CircleCropTransformation(g.d.a.k.o.a0.e_2 bitmapPool) {
		this.bitmapPool = bitmapPool;
	}
	
	@Override
	public v_2<Bitmap> b(Context context, v_2<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		int size = Math.min(source.getWidth(), source.getHeight());
		
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap result = bitmapPool.d(size, size, Bitmap.Config.ARGB_8888);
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
		canvas.drawCircle(r, r, r, paint);
		
		return g.d.a.k.q.d.e_2.f(result, bitmapPool);
	}
	
	@Override
	public void a(MessageDigest messageDigest) {
		
	}
	
}
