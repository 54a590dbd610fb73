/*
 * Shows one image full screen, animating it out of the on-screen rectangle it was tapped from. The
 * URL and the source view's position and size arrive as intent extras and are handed to a
 * SmoothImageView. The image is loaded through the image pipeline, and once a bitmap or the
 * fallback avatar is set, startTransform runs the entry animation. Tapping or pressing back
 * finishes the activity. A transform-complete callback with state 2 also finishes it.
 */
package com.yixia.videoeditor.user.mine.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.yixia.base.ui.BaseActivity;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.mpuser.R;
import com.yixia.video.videoeditor.ui.StatusBarHelper;
import com.yixia.widget.photoview.SmoothImageView;

public class ImagePreviewActivity extends BaseActivity {

	private String imageUrl;
	private int locationX;
	private int locationY;
	private int width;
	private int height;
	private int position;
	private boolean animating;
	private SmoothImageView imageView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarHelper.getInstance().setStatusBar(this, true, 0);
		imageUrl = getIntent().getStringExtra("image");
		position = getIntent().getIntExtra("position", 0);
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);
		imageView = new SmoothImageView(this);
		// The view gets the original view's size and screen position, so startTransform can
		// animate from that rectangle; missing extras default to 0.
		imageView.setOriginalInfo(width, height, locationX, locationY);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(0xff000000);
		setContentView(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		PhotoUtils.loadImage(this, Uri.parse(imageUrl), PhotoUtils.buildRequest(Uri.parse(imageUrl), 0, 0), new PhotoUtils.OnLoadListener() {
			@Override
			public void onLoadComplete(Context context, Uri uri, Bitmap bitmap) {

			}

			@Override
			public boolean onNewResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
				CloseableReference<CloseableImage> imageReference = dataSource.getResult();
				try {
					if (imageReference != null) {
						// Only a CloseableBitmap result is displayed. Any other image type leaves
						// the view empty, and no transform starts.
						if (imageReference.get() instanceof CloseableBitmap) {
							CloseableBitmap closeableBitmap = (CloseableBitmap) imageReference.get();
							Bitmap image = closeableBitmap.getUnderlyingBitmap();
							// The displayed bitmap comes from copyBitmap, because the pipeline
							// reference is closed in the finally block right after.
							Bitmap bitmap = copyBitmap(image);
							imageView.setImageBitmap(bitmap);
							imageView.startTransform();
						}
					}
				} finally {
					// Runs even if setting the image throws, and closeSafely accepts a null
					// reference.
					CloseableReference.closeSafely(imageReference);
				}
				return true;
			}

			@Override
			public void onLoadFailed(Context context, Uri uri, Throwable throwable) {
				// On failure the default avatar is shown, and the entry transform still runs so
				// the screen does not stay blank.
				imageView.setImageResource(R.drawable.mpuilibs_default_avatar);
				imageView.startTransform();
			}
		});
		imageView.setOnTransformListener(new SmoothImageView.OnTransformListener() {

			@Override
			public void onTransformComplete(int state) {
				// Only state 2 finishes the activity; every other state is ignored.
				if (state == 2) {
					animating = false;
					finish();
				}
			}
		});
	}

	private Bitmap copyBitmap(Bitmap newBitmap) {
		// Bitmap.createBitmap is given the full source bounds, an identity matrix and filtering
		// on, so the result has the source's size and content.
		Matrix matrix = new Matrix();
		Bitmap bitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
		return bitmap;
	}

	@Override
	public void onBackPressedSupport() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			// When finishing, the window transition is disabled, so only the view's own animation
			// is seen.
			overridePendingTransition(0, 0);
		}
	}
}
