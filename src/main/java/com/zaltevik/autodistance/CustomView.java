/*
 * Shows a live overlay that turns the phone's tilt into a ground distance, and then into the
 * height of a sighted point, using a camera height above the ground that the user can drag or type
 * in. The one-argument constructor reads shared preferences, sizes everything from the screen
 * width, and builds the paints, bitmaps and hit rectangles. The accelerometer listener is
 * registered by startSensor; it stores angles and results and invalidates the view, and onDraw
 * paints whatever was last stored. onTouchEvent maps a touch to a key string through getPressKey,
 * then either calls back into the host activity or changes the lock and lens state. The Context is
 * cast to AutoDistanceActivity throughout, and unit, lens height and display settings persist
 * through one SharedPreferences editor.
 */
package com.zaltevik.autodistance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Every layout size comes from the display size read once in the constructor. Rectangles that
 * depend on text or on the lens position are rebuilt in each onDraw, and getPressKey reads them as
 * they were left by the last frame.
 */
public class CustomView extends View implements Serializable {

	/**
	 * Only this constructor builds the paints, bitmaps and rectangles that onDraw and getPressKey
	 * use. The order matters: setTextSize and setLineWidth run before any paint exists, so at that
	 * point they only fill size fields, and the paint setup below then applies those sizes.
	 */
	public CustomView (Context c) {
		super(c);
		
		context = c;
		
		//Title preferences
		title = context.getString(R.string.new_title) + ((AutoDistanceActivity)context).count;
		
		//Get device size
		Display display = ((AutoDistanceActivity)context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// The screen is five buttons wide. On a 720-pixel-wide display, btnWidth and btnHeight are
		// both 144, and sideOffset below is 720/72 = 10, which is the margin unit used everywhere.
		btnWidth = screenWidth / 5;
		btnHeight = btnWidth;
		
		paneWidth = screenWidth;
		paneHeight = btnHeight;
		
		sideOffset = screenWidth / 72;
		
		//Get preference data
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		// This single editor is reused by setUnit and finalizeAutoChanges; nothing reaches storage
		// until one of them calls commit.
		pref_editor = pref.edit();
		
		showTitle = pref.getBoolean("ShowTitlePref", false);
		showInstruction = pref.getBoolean("ShowInstructionPref", true);
		textSize = pref.getString("TextSizePref", "Normal");
		lineWidth = pref.getString("LineWidthPref", "3");
		
		// Each of these setters null-checks its paints, so here they only store sizes and the
		// derived line width for the paint setup below.
		setTextSize();
		setLineWidth();
		setPointSize();
		
		// One shared formatter. onDraw rewrites its fraction digits before printing each value, so
		// its settings carry over from one value to the next.
		numberFormat = DecimalFormat.getInstance();
		numberFormat.setMaximumFractionDigits(2);
		
		//Init values
		accelerometerValues = new float[]{0,0,0};
		magneticFieldValues = new float[]{0,0,0};
		
		unit = pref.getString(AutoDistanceActivity.UNIT_PREF, "m");
		lensHeight = pref.getFloat(AutoDistanceActivity.LENS_HEIGHT_PREF, 1.75f);
		// Must run after both unit and lensHeight are loaded, because getLensHeightPixel reads
		// both of them to place the lens icon.
		lensPoint_y = getLensHeightPixel();
		
		//Init paints
		unitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		unitTextPaint.setTextSize(unitTextSize);
		unitTextPaint.setColor(Color.WHITE);
		unitTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		rlTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rlTextPaint.setTextSize(unitTextSize);
		rlTextPaint.setColor(0xFFFBC5FE);
		rlTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		dimensionTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dimensionTextPaint.setTextSize(dimensionTextSize);
		dimensionTextPaint.setColor(Color.WHITE);
		dimensionTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		calDimensionTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		calDimensionTextPaint.setTextSize(dimensionTextSize);
		calDimensionTextPaint.setColor(0xFFD3F2FF);
		calDimensionTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		verticalityTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		verticalityTextPaint.setTextSize(VATextSize);
		verticalityTextPaint.setColor(Color.GREEN);
		verticalityTextPaint.setTextSkewX(-.25f);
		verticalityTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		titleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titleTextPaint.setTextSize(titleTextSize);
		titleTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
		titleTextPaint.setColor(Color.WHITE);
		titleTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		calLengthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		calLengthTextPaint.setTextSize(refLengthTextSize);
		calLengthTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
		calLengthTextPaint.setColor(0xFFFF5757);
		calLengthTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		calDistanceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		calDistanceTextPaint.setTextSize(refDistanceTextSize);
		calDistanceTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
		calDistanceTextPaint.setColor(0xFFD3F2FF);
		calDistanceTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		manualLengthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		manualLengthTextPaint.setTextSize(refLengthTextSize);
		manualLengthTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
		manualLengthTextPaint.setColor(0xFFFF5757);
		manualLengthTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		manualDistanceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		manualDistanceTextPaint.setTextSize(refDistanceTextSize);
		manualDistanceTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
		manualDistanceTextPaint.setColor(Color.GREEN);
		manualDistanceTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
	
		labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelTextPaint.setTextSize(labelTextSize);
		labelTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
		labelTextPaint.setColor(Color.WHITE);
		labelTextPaint.setTextSkewX(-.25f);
		labelTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		VATextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		VATextPaint.setTextSize(VATextSize);
		VATextPaint.setColor(Color.WHITE);
		VATextPaint.setTextSkewX(-.25f);
		VATextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		lensHeightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lensHeightTextPaint.setTextSize(lensHeightTextSize);
		lensHeightTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
		lensHeightTextPaint.setColor(Color.WHITE);
		lensHeightTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		autoHeightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		autoHeightTextPaint.setTextSize(refDistanceTextSize);
		autoHeightTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
		autoHeightTextPaint.setColor(0xFFFFEE33);
		autoHeightTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		instructionTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		instructionTextPaint.setTextSize(instructionTextSize);
		instructionTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
		instructionTextPaint.setColor(Color.WHITE);
		instructionTextPaint.setShadowLayer(3, 1, 1, Color.BLACK);
		
		unitFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		unitFillPaint.setStyle(Paint.Style.FILL);
		unitFillPaint.setColor(0x66000000);
		
		whiteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whiteFillPaint.setStyle(Paint.Style.FILL);
		whiteFillPaint.setColor(Color.WHITE);
				
		instructionFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		instructionFillPaint.setStyle(Paint.Style.FILL);
		instructionFillPaint.setColor(0x88A02222);
		
		scrollBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scrollBorderPaint.setStyle(Paint.Style.STROKE);
		scrollBorderPaint.setStrokeWidth(2f);
		scrollBorderPaint.setColor(Color.WHITE);
		
		pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setColor(0x66FFFFFF);
		
		centerPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPointPaint.setStyle(Paint.Style.FILL);
		centerPointPaint.setColor(0x55000000);
		
		manualSelectedPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		manualSelectedPointPaint.setStyle(Paint.Style.FILL);
		manualSelectedPointPaint.setColor(0x668CF254);
		
		calibrateSelectedPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		calibrateSelectedPointPaint.setStyle(Paint.Style.FILL);
		calibrateSelectedPointPaint.setColor(0x666CC6F9);
		
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(lineWidthValue);
		linePaint.setColor(Color.WHITE);
		
		blackLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackLinePaint.setStyle(Paint.Style.STROKE);
		blackLinePaint.setStrokeWidth(lineWidthValue);
		blackLinePaint.setColor(Color.BLACK);
		
		aimLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		aimLinePaint.setStyle(Paint.Style.STROKE);
		aimLinePaint.setStrokeWidth(lineWidthValue);
		aimLinePaint.setColor(Color.RED);
		
		thinLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thinLinePaint.setStyle(Paint.Style.STROKE);
		thinLinePaint.setStrokeWidth((float)lineWidthValue/2);
		thinLinePaint.setColor(Color.WHITE);
		
		calibrateLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		calibrateLinePaint.setStyle(Paint.Style.STROKE);
		calibrateLinePaint.setStrokeWidth(lineWidthValue);
		calibrateLinePaint.setColor(0xFFD3F2FF);
		
		manualSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		manualSelectedLinePaint.setStyle(Paint.Style.STROKE);
		manualSelectedLinePaint.setStrokeWidth(lineWidthValue);
		manualSelectedLinePaint.setColor(0xFF8CF254);
		
		calibrateSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		calibrateSelectedLinePaint.setStyle(Paint.Style.STROKE);
		calibrateSelectedLinePaint.setStrokeWidth(lineWidthValue);
		calibrateSelectedLinePaint.setColor(0xFF70CFF7);
		
		//Smooth pixels
		smoothPaint = new Paint();
		smoothPaint.setAntiAlias(true);
		// Bitmap filtering smooths the aim image when onDraw draws it rotated with this paint.
		smoothPaint.setFilterBitmap(true);
		smoothPaint.setDither(true);
		
		//Load images
		res = context.getResources();
		
		bit_flash = BitmapFactory.decodeResource(res, R.drawable.btn_flash);
		// Each icon is decoded and scaled to one button cell once, so onDraw only copies
		// ready-sized bitmaps into their rectangles.
		bit_flash = Bitmap.createScaledBitmap(bit_flash, btnWidth, btnHeight, true);
		
		bit_flash_selected = BitmapFactory.decodeResource(res, R.drawable.btn_flash_selected);
		bit_flash_selected = Bitmap.createScaledBitmap(bit_flash_selected, btnWidth, btnHeight, true);
		
		bit_focus = BitmapFactory.decodeResource(res, R.drawable.btn_focus);
		bit_focus = Bitmap.createScaledBitmap(bit_focus, btnWidth, btnHeight, true);
		
		bit_lens = BitmapFactory.decodeResource(res, R.drawable.lens_icon);
		bit_lens = Bitmap.createScaledBitmap(bit_lens, btnWidth, btnHeight, true);
		
		bit_ground = BitmapFactory.decodeResource(res, R.drawable.ground_icon);
		bit_ground = Bitmap.createScaledBitmap(bit_ground, btnWidth, btnHeight, true);
		
		bit_aim = BitmapFactory.decodeResource(res, R.drawable.round_bound);
		// Square side is 10/16 of the width, the same size as aimRect, so drawing it needs no
		// further scaling.
		bit_aim = Bitmap.createScaledBitmap(bit_aim, 10*screenWidth/16, 10*screenWidth/16, true);
		
		bit_lock_distance = BitmapFactory.decodeResource(res, R.drawable.btn_lock_distance);
		bit_lock_distance = Bitmap.createScaledBitmap(bit_lock_distance, btnWidth, btnHeight, true);
		
		bit_unlock_distance = BitmapFactory.decodeResource(res, R.drawable.btn_unlock_distance);
		bit_unlock_distance = Bitmap.createScaledBitmap(bit_unlock_distance, btnWidth, btnHeight, true);
		
		bit_lock_height = BitmapFactory.decodeResource(res, R.drawable.btn_lock_height);
		bit_lock_height = Bitmap.createScaledBitmap(bit_lock_height, btnWidth, btnHeight, true);
		
		bit_unlock_height = BitmapFactory.decodeResource(res, R.drawable.btn_unlock_height);
		bit_unlock_height = Bitmap.createScaledBitmap(bit_unlock_height, btnWidth, btnHeight, true);
		
		bit_menu = BitmapFactory.decodeResource(res, R.drawable.btn_menu);
		// Scaled to 5/6 of a button to match menuRect below.
		bit_menu = Bitmap.createScaledBitmap(bit_menu, btnWidth*5/6, btnHeight*5/6, true);
		
		//Init rects
		focusRect = new Rect(screenWidth - sideOffset - btnWidth, screenHeight - paneHeight - sideOffset * 4 - btnHeight,
		screenWidth - sideOffset, screenHeight - paneHeight - sideOffset * 4);
		
		// Flash sits directly above focus in the right column. Both are raised paneHeight plus
		// 4*sideOffset above the bottom edge.
		flashRect = new Rect(screenWidth - sideOffset - btnWidth, screenHeight - paneHeight - sideOffset * 4 - 2 * btnHeight,
		screenWidth - sideOffset, screenHeight - paneHeight - sideOffset * 4 - btnHeight);
		
		scrollRect = new Rect(screenWidth - sideOffset - btnWidth * 5 / 3, screenHeight - paneHeight - sideOffset - btnHeight * 5 / 3,
		screenWidth - sideOffset * 2, screenHeight - paneHeight - sideOffset * 2);
		
		// The ground icon spans 5/2 to 3/2 buttons above the bottom. Its centre, screenHeight -
		// 2*btnHeight, is where the lens arrow drawn in onDraw ends.
		groundRect = new Rect(0, screenHeight - btnHeight * 5/2, btnWidth, screenHeight - btnHeight * 3/2);
		// This is only a starting rectangle; onDraw re-centres it on lensPoint_y every frame in
		// mode 2.
		lensRect = new Rect(0, btnHeight * 3/2, btnWidth, btnHeight * 5/2);
		
		// A square of side 10/16 of the width, centred on the screen: 450 pixels on a 720-wide
		// display.
		aimRect = new Rect(screenWidth / 2 - screenWidth * 5/16, screenHeight / 2 - screenWidth * 5/16,
		screenWidth / 2 + screenWidth * 5/16, screenHeight / 2 + screenWidth * 5/16);
		
		// The distance lock fills rows 2 to 3 of the right column. The height lock below sits one
		// row higher, lifted by sideOffset.
		lockDistanceRect = new Rect(screenWidth - sideOffset - btnWidth, btnHeight * 2, screenWidth - sideOffset, btnHeight * 3);
		lockHeightRect = new Rect(screenWidth - sideOffset - btnWidth, btnHeight * 1 - sideOffset, screenWidth - sideOffset, btnHeight * 2 - sideOffset);
		
		// Centred in the top-left button cell at 5/6 size: with btnWidth 144 it runs from 12 to
		// 132.
		menuRect = new Rect(btnWidth / 2 - btnWidth * 5/12, btnHeight / 2 - btnHeight * 5/12,
		btnWidth / 2 + btnWidth * 5/12, btnHeight / 2 + btnHeight * 5/12);
		
		// These start empty until onDraw sizes them around their text. An empty Rect contains no
		// point, so taps before the first frame never hit them.
		unitRect = new Rect();
		titleRect = new Rect();
		
		refDistanceRect = new Rect();
		refHeightRect = new Rect();
		
		lensHeightRect = new Rect();
	}

	/**
	 * Sets only the context and leaves paints, bitmaps and rectangles null, so only the
	 * one-argument constructor prepares the view for onDraw and touch handling.
	 */
	public CustomView (Context c, AttributeSet attrs) {
		super(c, attrs);
		
		context = c;
				
    }

	public CustomView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
		
		context = c;
		
    }
	
	@Override
    public void onDraw(Canvas canvas) {
		
		// Everything in this block draws the angles and results last stored by the sensor
		// listener; in any other mode only the shared controls below are drawn.
		if (mode == 2) {
			
			//Aiming
			canvas.save();
			// The rotation is aimAngleRotation, the roll from the sensor. The aim image, the
			// cross, the arc and the shading all turn with the phone until the restore below.
			canvas.rotate(aimAngleRotation, screenWidth / 2, screenHeight / 2);
			canvas.drawBitmap(bit_aim, null, aimRect, smoothPaint);
			
			//Cross
			canvas.drawLine(screenWidth / 2, screenHeight / 2 - 4*screenWidth/16, 
			screenWidth / 2, screenHeight / 2 + 4*screenWidth/16, aimLinePaint);
			canvas.drawLine(screenWidth * 4/16, screenHeight / 2, 
			screenWidth * 12/16, screenHeight / 2, aimLinePaint);
			
			//Real Aim
			aimLinePaint.setStrokeWidth(screenWidth/20);
			// aimLinePaint is shared, so it is widened and recoloured only for this arc and reset
			// right after; otherwise the next frame's cross would be drawn thick. A sweep from 0
			// to 180 degrees covers the lower half on screen, because y grows downward.
			aimLinePaint.setColor(0x77FF0000);
			RectF aimOval = new RectF(screenWidth / 2 - 3*screenWidth/16, screenHeight / 2 - 3*screenWidth/16,
			screenWidth / 2 + 3*screenWidth/16, screenHeight / 2 + 3*screenWidth/16);
			canvas.drawArc(aimOval, 0, 180, false, aimLinePaint);
			aimLinePaint.setStrokeWidth(lineWidthValue);
			aimLinePaint.setColor(Color.RED);
			
			//Center point
			linePaint.setStyle(Paint.Style.FILL);
			// linePaint is switched to FILL for the dot and back to STROKE, since the unit, title
			// and lens boxes use it as an outline.
			canvas.drawCircle(screenWidth / 2, screenHeight / 2, 4, linePaint);
			linePaint.setStyle(Paint.Style.STROKE);
			
			//Shade outside the aim
			unitFillPaint.setStyle(Paint.Style.STROKE);
			// A stroke of width screenHeight centred on radius screenHeight darkens everything
			// more than screenHeight/2 from the centre. The paint is then set back to FILL,
			// because the result boxes use it as a fill.
			unitFillPaint.setStrokeWidth(screenHeight);
			canvas.drawCircle(screenWidth / 2, screenHeight / 2, screenHeight, unitFillPaint);
			unitFillPaint.setStyle(Paint.Style.FILL);
			unitFillPaint.setStrokeWidth(lineWidthValue);
			canvas.restore();
			
			//Distance
			if (auto_distance < 1) {
				// Fewer decimals as the value grows: 0.5 prints 0.50, 12.34 prints 12.3, and 150.7
				// prints 151. Setting both the minimum and the maximum keeps trailing zeros.
				numberFormat.setMaximumFractionDigits(2);
				numberFormat.setMinimumFractionDigits(2);
			}
			else if (auto_distance < 10) {
				numberFormat.setMaximumFractionDigits(2);
				numberFormat.setMinimumFractionDigits(2);
			}
			else if (auto_distance < 100) {
				numberFormat.setMaximumFractionDigits(1);
				numberFormat.setMinimumFractionDigits(1);
			}
			else if (auto_distance >= 100) {
				numberFormat.setMaximumFractionDigits(0);
				numberFormat.setMinimumFractionDigits(0);
			}
			
			// Widest the value text may be. With width 720 and sideOffset 10 this is 432 - 100 =
			// 332 pixels.
			int maxLength = screenWidth * 3/5 - 10*sideOffset;
			
			String auto_distance_text = numberFormat.format(auto_distance) + unit;
			
			Rect centerText_Bounds = new Rect();
			// Starts 2 above the configured size because the loop subtracts 2 before its first
			// measurement, so the first try uses the configured size.
			int distanceSize = refDistanceTextSize + 2;
			
			String auto_distance_desc_text = context.getString(R.string.est_distance_string);
			Rect descText_Bounds = new Rect();
			labelTextPaint.getTextBounds(auto_distance_desc_text, 0, auto_distance_desc_text.length(), descText_Bounds);
			int descText_Width = descText_Bounds.width();
			int descText_Height = descText_Bounds.height();
			
			int centerText_Width;
			int centerText_Height;
			
			// Shrinks the text in 2-pixel steps until it fits maxLength, and stops at size 2
			// whatever the width. manualDistanceTextPaint keeps the final size until the next
			// frame.
			do {
				distanceSize -= 2;
				manualDistanceTextPaint.setTextSize(distanceSize);
				manualDistanceTextPaint.getTextBounds(auto_distance_text, 0, auto_distance_text.length(), centerText_Bounds);
				centerText_Width = centerText_Bounds.width();
				centerText_Height = centerText_Bounds.height();
			} while (centerText_Width > maxLength && distanceSize > 2);
			
			int corner = btnHeight/4;
			
			// Both boxes share a top. The first stops 4*sideOffset above the value text, while the
			// second runs down to 3*sideOffset above the pane. The band behind the label is
			// therefore shaded twice and comes out darker.
			refDistanceRect = new Rect(screenWidth /2 - screenWidth *3/10 + 3*sideOffset, screenHeight - paneHeight - 11*sideOffset - centerText_Height - descText_Height,
				screenWidth /2 + screenWidth *3/10 - 3*sideOffset, screenHeight - paneHeight - 7*sideOffset - centerText_Height);
			canvas.drawRoundRect(new RectF(refDistanceRect), corner, corner, unitFillPaint);
				
			refDistanceRect = new Rect(screenWidth /2 - screenWidth *3/10 + 3*sideOffset, screenHeight - paneHeight - 11*sideOffset - centerText_Height - descText_Height,
				screenWidth /2 + screenWidth *3/10 - 3*sideOffset, screenHeight - paneHeight - 3*sideOffset);
				
			canvas.drawRoundRect(new RectF(refDistanceRect), corner, corner, unitFillPaint);
			canvas.drawText(auto_distance_text, screenWidth /2 - centerText_Width /2, screenHeight - paneHeight - 5*sideOffset, manualDistanceTextPaint);
			// This baseline works out to refDistanceRect.top + 2*sideOffset + descText_Height,
			// because refDistanceRect.height() equals screenHeight - paneHeight - 3*sideOffset -
			// top.
			canvas.drawText(auto_distance_desc_text, screenWidth /2 - descText_Width /2, screenHeight - paneHeight - refDistanceRect.height()
				- 3*sideOffset + 2*sideOffset + descText_Height, labelTextPaint);
			
			//Ground icon
			canvas.drawBitmap(bit_ground, null, groundRect, null);
			
			//Lens icon
			lensRect = new Rect(0, (int)(lensPoint_y - btnHeight/2), btnWidth, (int)(lensPoint_y + btnHeight/2));
			// lensRect was just rebuilt around lensPoint_y, so getPressKey hits the icon where it
			// is now drawn.
			canvas.drawBitmap(bit_lens, null, lensRect, null);
			
			//Lens Height
			Path lensPath = new Path();
			// A double-headed arrow runs from just below the lens icon down to screenHeight -
			// 2*btnHeight. The shaft is btnWidth/8 wide (7/16 to 9/16), and each head is 3/8 of a
			// button wide and 2/5 tall.
			lensPath.moveTo(btnWidth/2, lensPoint_y + btnHeight*3/10);
			lensPath.lineTo(btnWidth*11/16, lensPoint_y + btnHeight*3/10 + btnHeight*2/5);
			lensPath.lineTo(btnWidth*9/16, lensPoint_y + btnHeight*3/10 + btnHeight*2/5);
			lensPath.lineTo(btnWidth*9/16, screenHeight - btnHeight*2 - btnHeight*2/5);
			lensPath.lineTo(btnWidth*11/16, screenHeight - btnHeight*2 - btnHeight*2/5);
			lensPath.lineTo(btnWidth/2, screenHeight - btnHeight*2);
			lensPath.lineTo(btnWidth*5/16, screenHeight - btnHeight*2 - btnHeight*2/5);
			lensPath.lineTo(btnWidth*7/16, screenHeight - btnHeight*2 - btnHeight*2/5);
			lensPath.lineTo(btnWidth*7/16, lensPoint_y + btnHeight*3/10 + btnHeight*2/5);
			lensPath.lineTo(btnWidth*5/16, lensPoint_y + btnHeight*3/10 + btnHeight*2/5);
			
			canvas.drawPath(lensPath, whiteFillPaint);
			
			// Returning to the start point makes the black stroke outline the whole shape; the
			// fill above needed no closing segment.
			lensPath.lineTo(btnWidth/2, lensPoint_y + btnHeight*3/10);
			canvas.drawPath(lensPath, blackLinePaint);
			
			// Only the maximum is set here, and NumberFormat lowers the minimum whenever it
			// exceeds the new maximum, so the minimum left by the distance step still applies.
			// After a distance below 10 (minimum 2), a height of 12 gets maximum 1 and prints
			// 12.0; after a distance of 100 or more it prints 12.
			if (lensHeight < 1) {
				numberFormat.setMaximumFractionDigits(3);
			}
			else if (lensHeight >= 100) {
				numberFormat.setMaximumFractionDigits(0);
			}
			else if (lensHeight >= 10) {
				numberFormat.setMaximumFractionDigits(1);
			}
			else numberFormat.setMaximumFractionDigits(2);
			
			// The lens label must fit inside one button cell less 4*sideOffset: 104 pixels when
			// btnWidth is 144.
			maxLength = btnWidth - sideOffset * 4;
			
			String lensHeightText = numberFormat.format(lensHeight) + unit;
			Rect lensHeightTextBounds = new Rect();
			int lhSize = lensHeightTextSize + 2;
			
			int lensHeightText_Width;
			int lensHeightText_Height;
			
			do {
				lhSize -= 2;
				lensHeightTextPaint.setTextSize(lhSize);
				lensHeightTextPaint.getTextBounds(lensHeightText, 0, lensHeightText.length(), lensHeightTextBounds);
				lensHeightText_Width = lensHeightTextBounds.width();
				lensHeightText_Height = lensHeightTextBounds.height();
			} while (lensHeightText_Width > maxLength && lhSize > 2);
			
			// This box sits directly above the lens icon and is 3*sideOffset taller than the text.
			// getPressKey treats a tap inside it as a request to type a new height.
			lensHeightRect = new Rect(sideOffset, (int)(lensPoint_y - btnHeight/2 - 3*sideOffset - lensHeightText_Height),
				btnWidth - sideOffset, (int)(lensPoint_y - btnHeight/2));
				
			canvas.drawRoundRect(new RectF(lensHeightRect), lensHeightRect.height()/4, lensHeightRect.height()/4, unitFillPaint);
			canvas.drawRoundRect(new RectF(lensHeightRect), lensHeightRect.height()/4, lensHeightRect.height()/4, linePaint);
			
			// Baseline 1.5*sideOffset above the lens icon, so the text sits vertically centred in
			// the box above.
			canvas.drawText(lensHeightText, btnWidth /2 - lensHeightText_Width /2,
				(int)(lensPoint_y - btnHeight/2 - 1.5f*sideOffset), lensHeightTextPaint);
			
			//'Lens Height' string
			numberFormat.setMaximumFractionDigits(2);
			
			// dimensionTextPaint is made bold and slanted only for this label and set back to
			// normal afterward.
			dimensionTextPaint.setTypeface(Typeface.create("null", Typeface.BOLD));
			dimensionTextPaint.setTextSkewX(-.25f);
			
			String lensHeightString = context.getString(R.string.lens_height_string);
			Rect lensHeightStringTextBounds = new Rect();
			dimensionTextPaint.getTextBounds(lensHeightString, 0, lensHeightString.length(), lensHeightStringTextBounds);
			int lensHeightString_Width = lensHeightStringTextBounds.width();
			
			// The label is drawn only if it is narrower than the shaft: the distance from the
			// arrow top to its bottom, less both heads (2/5 of a button each) and 2*sideOffset.
			if (lensHeightString_Width < screenHeight - btnHeight * 2 - (lensPoint_y + btnHeight*3/10) - btnHeight*2*2/5 - 2*sideOffset) {
				canvas.save();
				// Rotating -90 degrees about the arrow's vertical midpoint turns the label to run
				// along the shaft. In the rotated frame the baseline offset becomes a sideways
				// shift off the arrow's centre line.
				canvas.rotate(-90, btnWidth/2, (screenHeight - btnHeight * 2 + (lensPoint_y + btnHeight*3/10))/2);
				canvas.drawText(lensHeightString, btnWidth/2 - lensHeightString_Width/2,
					(screenHeight - btnHeight * 2 + (lensPoint_y + btnHeight*3/10))/2 - btnHeight/16 - 2*sideOffset, dimensionTextPaint);
				canvas.restore();
			}
			
			dimensionTextPaint.setTypeface(Typeface.create("null", Typeface.NORMAL));
			dimensionTextPaint.setTextSkewX(0);
			
			//Lock icons
			if (!distanceLock) {
				// The lock image appears while unlocked and the unlock image while locked, so the
				// icon shows the action a tap will take. The height button appears only once
				// distance is locked.
				canvas.drawBitmap(bit_lock_distance, null, lockDistanceRect, null);
			}
			else {
				canvas.drawBitmap(bit_unlock_distance, null, lockDistanceRect, null);
			}
			if (distanceLock) {
				if (!heightLock) {
					canvas.drawBitmap(bit_lock_height, null, lockHeightRect, null);
				}
				else {
					canvas.drawBitmap(bit_unlock_height, null, lockHeightRect, null);
				}
			}
			
			//Height
			if (distanceLock) {
				
				// Same digit rule as the distance: two decimals below 10, one below 100, none from
				// 100 up.
				if (auto_height < 1) {
					numberFormat.setMaximumFractionDigits(2);
					numberFormat.setMinimumFractionDigits(2);
				}
				else if (auto_height < 10) {
					numberFormat.setMaximumFractionDigits(2);
					numberFormat.setMinimumFractionDigits(2);
				}
				else if (auto_height < 100) {
					numberFormat.setMaximumFractionDigits(1);
					numberFormat.setMinimumFractionDigits(1);
				}
				else if (auto_height >= 100) {
					numberFormat.setMaximumFractionDigits(0);
					numberFormat.setMinimumFractionDigits(0);
				}
				
				maxLength = screenWidth * 3/5 - 10*sideOffset;
				
				String auto_height_text = numberFormat.format(auto_height) + unit;
				
				Rect heightText_Bounds = new Rect();
				int heightSize = refDistanceTextSize + 2;
				
				String auto_height_desc_text = context.getString(R.string.est_height_string);
				Rect heightDescText_Bounds = new Rect();
				labelTextPaint.getTextBounds(auto_height_desc_text, 0, auto_height_desc_text.length(), heightDescText_Bounds);
				int heightDescText_Width = heightDescText_Bounds.width();
				int heightDescText_Height = heightDescText_Bounds.height();
				
				int heightText_Width;
				int heightText_Height;
				
				do {
					heightSize -= 2;
					autoHeightTextPaint.setTextSize(heightSize);
					autoHeightTextPaint.getTextBounds(auto_height_text, 0, auto_height_text.length(), heightText_Bounds);
					heightText_Width = heightText_Bounds.width();
					heightText_Height = heightText_Bounds.height();
				} while (heightText_Width > maxLength && heightSize > 2);
				
				corner = btnHeight/4;
						
				// Both boxes start at btnHeight. The first covers only 4*sideOffset plus the value
				// height, so the top band holding the label is shaded twice.
				refHeightRect = new Rect(screenWidth /2 - screenWidth *3/10 + 3*sideOffset, btnHeight,
					screenWidth /2 + screenWidth *3/10 - 3*sideOffset, btnHeight + 4*sideOffset + heightText_Height);
					
				canvas.drawRoundRect(new RectF(refHeightRect), corner, corner, unitFillPaint);
					
				refHeightRect = new Rect(screenWidth /2 - screenWidth *3/10 + 3*sideOffset, btnHeight,
					screenWidth /2 + screenWidth *3/10 - 3*sideOffset, btnHeight + 8*sideOffset + heightDescText_Height + heightText_Height);
					
				canvas.drawRoundRect(new RectF(refHeightRect), corner, corner, unitFillPaint);
				// The label sits at the top of the box and the value 4*sideOffset plus the value
				// height below it.
				canvas.drawText(auto_height_text, screenWidth /2 - heightText_Width /2, btnHeight + 6*sideOffset + heightDescText_Height + heightText_Height, autoHeightTextPaint);
				canvas.drawText(auto_height_desc_text, screenWidth /2 - heightDescText_Width /2, btnHeight + 2*sideOffset + heightDescText_Height, labelTextPaint);
				
				// Resets the maximum to 2; the minimum stays at whatever the height step set until
				// the next distance step overwrites it.
				numberFormat.setMaximumFractionDigits(2);
				
			}
		}
		
		//Camera buttons
		if (((AutoDistanceActivity)context).cameraOn) {
			// Flash and focus appear only while the activity reports the camera on. getPressKey
			// makes the same check, so hidden buttons cannot be tapped.
			if (!((AutoDistanceActivity)context).cameraFlashOn) {
				canvas.drawBitmap(bit_flash, null, flashRect, null);
			}
			else {
				canvas.drawBitmap(bit_flash_selected, null, flashRect, null);
			}
			
			canvas.drawBitmap(bit_focus, null, focusRect, null);
		}
		
		//Unit
		String unit_text = context.getString(R.string.unit_string) + unit;
		Rect unitTextBounds = new Rect();
		
		unitTextPaint.getTextBounds(unit_text, 0, unit_text.length(), unitTextBounds);
		int unit_text_Width = unitTextBounds.width();
		int unit_text_Height = unitTextBounds.height();
		
		// Right-aligned 2*sideOffset from the top and right edges, with 2*sideOffset of padding
		// around the text. It is rebuilt every frame so the hit area follows the current unit's
		// text width.
		unitRect = new Rect(screenWidth - 6*sideOffset - unit_text_Width, 2*sideOffset, 
			screenWidth - 2*sideOffset, 2*sideOffset + 4*sideOffset + unit_text_Height);
			
		canvas.drawRoundRect(new RectF(unitRect), unitRect.height()/4, unitRect.height()/4, unitFillPaint);
		canvas.drawRoundRect(new RectF(unitRect), unitRect.height()/4, unitRect.height()/4, linePaint);
		
		// Baseline 2*sideOffset below the box top plus the text height, which centres the text in
		// its 4*sideOffset of vertical padding.
		canvas.drawText(unit_text, screenWidth - 4*sideOffset - unit_text_Width,
			2*sideOffset + 2*sideOffset + unit_text_Height, unitTextPaint);
				
		//Title
		
		int maxLength = screenWidth - 8*sideOffset - unitRect.width();
		
		// The title may use the width left of the unit box, so unitRect has to be built first.
		// Concatenating with "" turns a null title into the text null instead of throwing.
		String title_text = "" + title;
		Rect titleTextBounds = new Rect();
		int titleSize = titleTextSize + 2;
		
		int titleText_Width;
		int titleText_Height;
		
		// Same shrink-to-fit loop as the results, applied to the title width.
		do {
			titleSize -= 2;
			titleTextPaint.setTextSize(titleSize);
			titleTextPaint.getTextBounds(title_text, 0, title_text.length(), titleTextBounds);
			titleText_Width = titleTextBounds.width();
			titleText_Height = titleTextBounds.height();
		} while (titleText_Width > maxLength && titleSize > 2);
		
		// titleRect is computed even when the title is hidden, because the instruction panel is
		// placed under it; getPressKey only honours a title tap when showTitle is set.
		titleRect = new Rect(2*sideOffset, 2*sideOffset,
			6*sideOffset + titleText_Width, 6*sideOffset + titleText_Height);
			
		if (showTitle) {
			canvas.drawRoundRect(new RectF(titleRect), titleRect.height()/4, titleRect.height()/4, unitFillPaint);
			canvas.drawRoundRect(new RectF(titleRect), titleRect.height()/4, titleRect.height()/4, linePaint);
			
			canvas.drawText(title_text,
				4*sideOffset, 2*sideOffset + 2*sideOffset + titleText_Height, titleTextPaint);
		}
		
		//Instruction
		if (!distanceLock && showInstruction) {
			
			// Instructions show only while the distance is unlocked and the preference allows
			// them.
			String auto_instruction_1 = context.getString(R.string.auto_instruction_1);
			Rect instruction_1_Bounds = new Rect();
			instructionTextPaint.getTextBounds(auto_instruction_1, 0, auto_instruction_1.length(), instruction_1_Bounds);
			int instruction_1_Width = instruction_1_Bounds.width();
			int instruction_1_Height = instruction_1_Bounds.height();
			
			String auto_instruction_2 = context.getString(R.string.auto_instruction_2);
			Rect instruction_2_Bounds = new Rect();
			instructionTextPaint.getTextBounds(auto_instruction_2, 0, auto_instruction_2.length(), instruction_2_Bounds);
			int instruction_2_Width = instruction_2_Bounds.width();
			int instruction_2_Height = instruction_2_Bounds.height();
			
			Rect instructionBgRect = new Rect();
			instructionBgRect.left = 0;
			instructionBgRect.right = screenWidth;
			instructionBgRect.top = titleRect.bottom + 6*sideOffset;
			// The panel is 4*sideOffset taller than the two text heights together: 2*sideOffset
			// above the first line and 2*sideOffset below the second.
			instructionBgRect.bottom = titleRect.bottom + 6*sideOffset + 4*sideOffset + instruction_1_Height + instruction_2_Height;
			
			// The full line height, descent minus ascent, is used as the gap between the two
			// baselines.
			int point_height = (int)(instructionTextPaint.descent() - instructionTextPaint.ascent());
			// Centres the first line in its slot. The slot centre is top + 2*sideOffset + half the
			// text height, and subtracting (descent + ascent)/2, a negative number, moves the
			// baseline below that centre.
			int instruction_1_baseline = instructionBgRect.top + 2*sideOffset + instruction_1_Height/2 
				- (int)(instructionTextPaint.descent() + instructionTextPaint.ascent()) / 2;
			int instruction_2_baseline = instruction_1_baseline + point_height;
			
			canvas.drawRect(instructionBgRect, instructionFillPaint);
			
			canvas.drawText(auto_instruction_1,
				screenWidth/2 - instruction_1_Width/2, instruction_1_baseline, instructionTextPaint);
			canvas.drawText(auto_instruction_2,
				screenWidth/2 - instruction_2_Width/2, instruction_2_baseline, instructionTextPaint);
		}
		
		//Menu icon
		canvas.drawBitmap(bit_menu, null, menuRect, null);
		
        super.onDraw(canvas);
    }

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		
		// The superclass result is ignored. Returning true below keeps this view receiving MOVE
		// and UP events after each DOWN.
		super.onTouchEvent(event);
		int action = event.getAction();
	
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		if (action == MotionEvent.ACTION_DOWN) {
			
			// Keys are compared as exact strings, so each label here must match the one
			// getPressKey returns; "Nothing" matches none of them.
			String pressKey = getPressKey(x, y);
			
			if (pressKey.equals("Camera Flash")) {
				((AutoDistanceActivity)context).startCameraFlash();
			}
			else if (pressKey.equals("Camera Focus")) {
				((AutoDistanceActivity)context).startCameraFocus();
			}
			
			else if (pressKey.equals("Change Unit")) {
				((AutoDistanceActivity)context).triggerUnitSelection();
			}
			else if (pressKey.equals("Change Title")) {
				// The activity receives the result under TITLE_ACTIVITY_CODE; this view only
				// passes the current title along.
				Intent change_title_activity_intent = new Intent(context, TitleActivity.class);
				change_title_activity_intent.putExtra(AutoDistanceActivity.TITLE_NAME, title);
				((AutoDistanceActivity)context).startActivityForResult(change_title_activity_intent, AutoDistanceActivity.TITLE_ACTIVITY_CODE);
			}
			else if (pressKey.equals("Lens Height Moving")) {
				lensMoving = true;
				// tempy starts at the lens centre, not at the finger. The first MOVE therefore
				// shifts lensPoint_y by y - lensPoint_y, straight to the finger; after that
				// lensPoint_y always equals the last accepted y.
				tempy = (int)lensPoint_y;
			}
			else if (pressKey.equals("Change Lens Height")) {
				Intent change_lens_height_intent = new Intent(context, LensHeightActivity.class);
				// lensHeight is passed in the current unit. The typed value comes back through the
				// activity, which can apply it with updateLensHeight.
				change_lens_height_intent.putExtra(AutoDistanceActivity.LENSHEIGHT_VALUE, lensHeight);
				((AutoDistanceActivity)context).startActivityForResult(change_lens_height_intent, AutoDistanceActivity.LENS_HEIGHT_ACTIVITY_CODE);
			}
			
			else if (pressKey.equals("Lock Unlock Distance")) {
				if (!distanceLock) {
					distanceLock = true;
				}
				else {
					// Unlocking the distance also clears the height lock. Together with the check
					// below, heightLock is never true while distanceLock is false.
					distanceLock = false;
					if (heightLock) {
						heightLock = false;
					}
				}
			}
			else if (pressKey.equals("Lock Unlock Height")) {
				// A height-lock tap is ignored unless the distance is already locked.
				if (distanceLock) {
					if (!heightLock) {
						heightLock = true;
					}
					else {
						heightLock = false;
					}
				}
			}
			else if (pressKey.equals("Open Menu")) {
				((AutoDistanceActivity)context).startMenu();
			}
		}
		
		if (action == MotionEvent.ACTION_MOVE) {
			if (lensMoving) {
				// The allowed band for the lens centre is btnHeight*2 to screenHeight -
				// 3.5*btnHeight, 288 to 776 on a 1280x720 screen. getLensHeightLength maps these
				// ends to the full limit length and to 0.
				if (y >= btnHeight * 2 & y <= screenHeight - 3.5*btnHeight) {
					lensPoint_y = lensPoint_y + (y - tempy);
					tempy = y;
					
					lensHeight = getLensHeightLength();
				}
				else {
					// Outside the band, y is clamped to the nearer edge before the delta is
					// applied, so the lens stops at the edge instead of following the finger.
					if (y < btnHeight * 2) {
						y = btnHeight * 2;
						lensPoint_y = lensPoint_y + (y - tempy);
						tempy = y;
						
						lensHeight = getLensHeightLength();
					}
					else if (y > screenHeight - 3.5f*btnHeight) {
						y = screenHeight - (int)(3.5f*btnHeight);
						lensPoint_y = lensPoint_y + (y - tempy);
						tempy = y;
						
						lensHeight = getLensHeightLength();
					}
				}
			}
		}
		
		if (action == MotionEvent.ACTION_UP) {
			// Ends the drag. The new height stays only in memory until setUnit or
			// finalizeAutoChanges commits it.
			lensMoving = false;
		}
		
		//Repaint
		invalidate();
		
		return true;
    }

	
	/**
	 * Checks targets in priority order. The unit box and the menu are always live; everything else
	 * needs the activity not to be selecting a unit. The camera buttons need the camera on, the
	 * title needs showTitle, and the lens and lock targets need mode 2. Rectangles come from the
	 * last onDraw, and "Nothing" is returned when no target holds the point.
	 */
	public String getPressKey(int x, int y) {
		
		String key = "Nothing";
		
		if (unitRect.contains(x, y)) { 
			key = "Change Unit";
		}
		else if (menuRect.contains(x, y)) {
			key = "Open Menu";
		}
		else if (!((AutoDistanceActivity)context).unitSelecting) {
			
			if (((AutoDistanceActivity)context).cameraOn) {
				//Camera
				if (flashRect.contains(x, y)) { 
					key = "Camera Flash";
					return key;
				}
				else if (focusRect.contains(x, y)) { 
					key = "Camera Focus";
					return key;
				}
			}
			
			if (titleRect.contains(x, y) && showTitle) {
				key = "Change Title";
				return key;
			}
			
			if (mode == 2) {
				// The lens icon is tested before the height box, so where the two touch, a press
				// starts a drag.
				if (lensRect.contains(x, y)) {
					key = "Lens Height Moving";
				}
				else if (lensHeightRect.contains(x, y)) {
					key = "Change Lens Height";
				}
				
				else if (lockDistanceRect.contains(x, y)) { 
					key = "Lock Unlock Distance";
					return key;
				}
				else if (lockHeightRect.contains(x, y)) { 
					key = "Lock Unlock Height";
					return key;
				}
			}
		}
		
		return key;
	}
	
	/**
	 * lensHeight is converted while unit still holds the old name, then both values are stored and
	 * committed together. lensPoint_y need not change: the height and the 2500 mm limit in
	 * getLensHeightPixel convert by the same factor, so their ratio and the pixel stay the same.
	 */
	public void setUnit(String newUnit) {
		
		lensHeight = convertUnit(unit, newUnit, lensHeight);
		pref_editor.putFloat(AutoDistanceActivity.LENS_HEIGHT_PREF, lensHeight);
		
		unit = newUnit;
		pref_editor.putString(AutoDistanceActivity.UNIT_PREF, unit);
		
		pref_editor.commit();
		
		invalidate();
	}
	
	/**
	 * Converts through millimetres. For example, 6 ft is 6 * 304.8 = 1828.8 mm, which becomes
	 * 1.8288 in m. A name not listed, such as "mm", leaves the value unchanged on that side, so it
	 * is treated as millimetres.
	 */
	public float convertUnit(String unit_1, String unit_2, float value) {
		
		float mm_value = value;
		
		//Convert to millimeter first
		if (unit_1.equals("cm")) {
			mm_value = value * 10;
		}
		else if (unit_1.equals("m")) {
			mm_value = value * 1000;
		}
		else if (unit_1.equals("yd")) {
			mm_value = value * 914.4f;
		}
		else if (unit_1.equals("ft")) {
			mm_value = value * 304.8f;
		}
		else if (unit_1.equals("in")) {
			mm_value = value * 25.4f;
		}
		else if (unit_1.equals("km")) {
			mm_value = value * 1000000;
		}
		
		float new_value = mm_value;
		
		//Convert to unit_2
		if (unit_2.equals("cm")) {
			new_value = mm_value / 10;
		}
		else if (unit_2.equals("m")) {
			new_value = mm_value / 1000;
		}
		else if (unit_2.equals("yd")) {
			new_value = mm_value / 914.4f;
		}
		else if (unit_2.equals("ft")) {
			new_value = mm_value / 304.8f;
		}
		else if (unit_2.equals("in")) {
			new_value = mm_value / 25.4f;
		}
		else if (unit_2.equals("km")) {
			new_value = mm_value / 1000000;
		}
		
		return new_value;
	}
	
	/**
	 * Sizes are fractions of the screen width: on a 720-wide screen "Normal" gives unit text 42,
	 * title 51 and results 65. An unrecognised setting keeps the previous sizes. The null checks
	 * let the constructor call this before any paint exists.
	 */
	public void setTextSize() {
		
		if (textSize.equals("Small")) {
			unitTextSize = screenWidth / 22;
			dimensionTextSize = screenWidth / 25;
			angleResultTextSize = screenWidth / 23;
			titleTextSize = screenWidth / 19;
			refLengthTextSize = screenWidth / 18;
			refDistanceTextSize = screenWidth / 16;
			labelTextSize = screenWidth / 23;
			VATextSize = screenWidth / 23;
			lensHeightTextSize = screenWidth / 23;
			instructionTextSize = screenWidth * 2/41;
		}
		else if (textSize.equals("Normal")) {
			unitTextSize = screenWidth / 17;
			dimensionTextSize = screenWidth / 20;
			angleResultTextSize = screenWidth / 18;
			titleTextSize = screenWidth / 14;
			refLengthTextSize = screenWidth / 13;
			refDistanceTextSize = screenWidth / 11;
			labelTextSize = screenWidth / 18;
			VATextSize = screenWidth / 18;
			lensHeightTextSize = screenWidth / 18;
			instructionTextSize = screenWidth * 2/31;
		}
		else if (textSize.equals("Large")) {
			unitTextSize = screenWidth / 13;
			dimensionTextSize = screenWidth / 16;
			angleResultTextSize = screenWidth / 14;
			titleTextSize = screenWidth / 10;
			refLengthTextSize = screenWidth / 9;
			refDistanceTextSize = screenWidth / 8;
			labelTextSize = screenWidth / 14;
			VATextSize = screenWidth / 14;
			lensHeightTextSize = screenWidth / 17;
			instructionTextSize = screenWidth * 2/23;
		}
		
		if (unitTextPaint != null) {
			unitTextPaint.setTextSize(unitTextSize);
		}
		if (rlTextPaint != null) {
			rlTextPaint.setTextSize(unitTextSize);
		}
		if (dimensionTextPaint != null) {
			dimensionTextPaint.setTextSize(dimensionTextSize);
		}
		if (calDimensionTextPaint != null) {
			calDimensionTextPaint.setTextSize(dimensionTextSize);
		}
		if (verticalityTextPaint != null) {
			verticalityTextPaint.setTextSize(VATextSize);
		}
		if (titleTextPaint != null) {
			titleTextPaint.setTextSize(titleTextSize);
		}
		if (calLengthTextPaint != null) {
			calLengthTextPaint.setTextSize(refLengthTextSize);
		}
		if (calDistanceTextPaint != null) {
			calDistanceTextPaint.setTextSize(refDistanceTextSize);
		}
		if (manualLengthTextPaint != null) {
			manualLengthTextPaint.setTextSize(refLengthTextSize);
		}
		if (manualDistanceTextPaint != null) {
			manualDistanceTextPaint.setTextSize(refDistanceTextSize);
		}
		if (labelTextPaint != null) {
			labelTextPaint.setTextSize(labelTextSize);
		}
		if (VATextPaint != null) {
			VATextPaint.setTextSize(VATextSize);
		}
		if (lensHeightTextPaint != null) {
			lensHeightTextPaint.setTextSize(lensHeightTextSize);
		}
		if (autoHeightTextPaint != null) {
			autoHeightTextPaint.setTextSize(refDistanceTextSize);
		}
		if (instructionTextPaint != null) {
			instructionTextPaint.setTextSize(instructionTextSize);
		}
	}
	
	public void setLineWidth() {
		
		// Integer.parseInt throws NumberFormatException for a non-numeric setting. The thin line
		// gets half the width, so "3" gives 1.5.
		lineWidthValue = Integer.parseInt(lineWidth);
		
		if (linePaint != null) {
			linePaint.setStrokeWidth(lineWidthValue);
		}
		if (blackLinePaint != null) {
			blackLinePaint.setStrokeWidth(lineWidthValue);
		}
		if (thinLinePaint != null) {
			thinLinePaint.setStrokeWidth((float)lineWidthValue/2);
		}
		if (calibrateLinePaint != null) {
			calibrateLinePaint.setStrokeWidth(lineWidthValue);
		}
		if (calibrateSelectedLinePaint != null) {
			calibrateSelectedLinePaint.setStrokeWidth(lineWidthValue);
		}
		if (manualSelectedLinePaint != null) {
			manualSelectedLinePaint.setStrokeWidth(lineWidthValue);
		}
		if (aimLinePaint != null) {
			aimLinePaint.setStrokeWidth(lineWidthValue);
		}
	}
	
	public void setPointSize() {
		
		// Only these four names change pointDiameter; any other string keeps the previous value.
		// With "Normal" on a 720-wide screen the diameter is 120.
		if (pointSize.equals("Very Small")) {
			pointDiameter = screenWidth / 12;
		}
		else if (pointSize.equals("Small")) {
			pointDiameter = screenWidth / 9;
		}
		else if (pointSize.equals("Normal")) {
			pointDiameter = screenWidth / 6;
		}
		else if (pointSize.equals("Large")) {
			pointDiameter = screenWidth / 4;
		}
	}
	
	/**
	 * Registers only when not already registered and only while the camera is on. onSensor becomes
	 * true even when no accelerometer exists, so the toast appears once until stopSensor clears
	 * the flag.
	 */
	public void startSensor() {
		
		if (!onSensor) {
			
			if (((AutoDistanceActivity)context).cameraOn) {
			
				SensorManager sManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
				Sensor accelerometer = sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if (accelerometer != null) {
					// Events arrive as fast as the device allows; the listener limits how often it
					// recomputes the results.
					sManager.registerListener(accelerateListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
				} else {
					Toast toast = Toast.makeText(context, context.getString(R.string.could_not_detect_sensor), Toast.LENGTH_LONG);
					toast.show();
				}
				
				onSensor = true;
			}
		}
	}
	
	public void stopSensor() {
		
		// Safe to call repeatedly. Only the first call after a startSensor that set onSensor does
		// anything.
		if (onSensor) {
			SensorManager sManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			Sensor accelerometer = sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				sManager.unregisterListener(accelerateListener, accelerometer);
			}
			
			onSensor = false;
		}
	}
	
	/**
	 * Re-reads only the display settings; unit and lens height stay as held in memory. Because the
	 * paints now exist, the setters update them directly and the redraw shows the change.
	 */
	public void renewData() {
		
		if (pref != null) {
			showTitle = pref.getBoolean("ShowTitlePref", false);
			showInstruction = pref.getBoolean("ShowInstructionPref", true);
			textSize = pref.getString("TextSizePref", "Normal");
			lineWidth = pref.getString("LineWidthPref", "3");
			
			setTextSize();
			setLineWidth();
			setPointSize();
			
			//Reload
			invalidate();
		}
	}
	
	public void setTitle(String newTitle) {
		
		// Nothing is redrawn here; the new title appears at the next invalidate, and titleRect is
		// resized then.
		title = newTitle;
	}
	
	/**
	 * Maps a height in the current unit linearly onto the lens band: 0 lands at screenHeight -
	 * 3.5*btnHeight, and the 2500 mm limit lands at 2*btnHeight. With unit m the limit is 2.5, so
	 * on a 1280x720 screen (btnHeight 144) a height of 1.75 gives 1280 - (0.7*488 + 504) = 434.4.
	 * Heights above the limit are pinned at the top.
	 */
	public float getLensHeightPixel() {
		
		float limitLength = 2500;
		
		// "mm" matches no branch in convertUnit's first step, so 2500 is read as millimetres and
		// only converted into the current unit.
		limitLength = this.convertUnit("mm", this.unit, limitLength);
		
		float pixelY;
		
		if (lensHeight <= limitLength) {
			pixelY = screenHeight - (lensHeight / limitLength 
				* (screenHeight - 5.5f * btnHeight) + 3.5f * btnHeight);
		}
		else {
			pixelY = 2*btnHeight;
		}
		
		return pixelY;
	}
	
	/**
	 * The inverse of getLensHeightPixel: with the numbers there, (1280 - 434.4 - 504) * 2.5 / 488
	 * gives back 1.75. Results below 0 become 0; the drag band in onTouchEvent keeps the result at
	 * or below the limit.
	 */
	public float getLensHeightLength() {
		
		float limitLength = 2500;
		
		limitLength = this.convertUnit("mm", this.unit, limitLength);
		
		float heightLength = (screenHeight - lensPoint_y - 3.5f*btnHeight) * limitLength / (screenHeight - 5.5f * btnHeight);
		
		if (heightLength < 0) {
			heightLength = 0;
		}
		
		return heightLength;
	}
	
	public void updateLensHeight(float newHeight) {
		
		this.lensHeight = newHeight;
		// lensHeight must be assigned first, because getLensHeightPixel reads the field to place
		// the icon.
		lensPoint_y = getLensHeightPixel();
	}
	
	public float getAutoDistance(float tilt_angle) {
		
		// Ground distance from the camera height and the downward angle: d = h / tan(angle). With
		// h 1.75 and 30 degrees, tan is 0.577 and d is about 3.03, in lensHeight's unit. The
		// listener calls this only for angles strictly between 0 and 90.
		float distance_result = lensHeight / (float)Math.tan(Math.toRadians(tilt_angle));
		
		return distance_result;
	}
	
	public float getAutoHeight(float tilt_angle) {
		
		// Height of the point sighted at tilt_angle, with auto_distance held fixed: h -
		// d*tan(angle). At d = 10 and an angle of -20, tan is -0.364, giving 1.75 + 3.64 = 5.39.
		// Positive angles give heights below the lens.
		float height_result = lensHeight - auto_distance * (float)Math.tan(Math.toRadians(tilt_angle));
		
		return height_result;
	}
	
	public void finalizeAutoChanges() {
		
		// A dragged height is written only here or in setUnit; commit writes synchronously.
		pref_editor.putFloat(AutoDistanceActivity.LENS_HEIGHT_PREF, lensHeight);
		
		pref_editor.commit();
		
	}
	
	/**
	 * Always the host AutoDistanceActivity, cast whenever its flags or callbacks are needed.
	 */
	private Context context;
	private SharedPreferences pref;
	private SharedPreferences.Editor pref_editor;
	private NumberFormat numberFormat;
	
	/**
	 * Only the value 2 is tested. The aim overlay, its touch targets and the sensor results run
	 * only when mode is 2.
	 */
	public int mode = 2;
	
	public int tempMode = 2;
	
	public String bitFileName = "TempImage.jpg";
	
	public String title = "";
	/**
	 * Read once from the default display in the constructor; layout does not follow later size
	 * changes.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	private int btnWidth = 0;
	private int btnHeight = 0;
	
	private int paneWidth = 0;
	private int paneHeight = 0;
	
	/**
	 * Margin unit: a seventy-second of the screen width.
	 */
	private int sideOffset = 0;
	
	private int pointDiameter = 0;
	
	private float bitOriginalScreenRatio = 0;
	
	//Texts
	private String unit = "m";
	
	//Touch Event
	private int tempx = 0;
	/**
	 * Last accepted lens y during a drag; each MOVE shifts the lens by the difference from it.
	 */
	private int tempy = 0;
	
	private float tempWHRatio = 0;
	
	//Auto
	private float[] accelerometerValues;
	private float[] magneticFieldValues;
	
	/**
	 * Pixel y of the lens icon centre, kept in step with lensHeight through getLensHeightPixel and
	 * getLensHeightLength.
	 */
	private float lensPoint_y = 0;
	/**
	 * Camera height in the current unit; getAutoDistance and getAutoHeight scale linearly with it.
	 */
	private float lensHeight = 0;
	
	/**
	 * Both results are in lensHeight's unit. The listener sets the distance to 1000000000 when the
	 * angle is 0 or below, and the height to plus or minus 1000000000 at 90 degrees or beyond.
	 */
	private float auto_distance = 0;
	private float auto_height = 0;
	
	private boolean lensMoving = false;
	/**
	 * While set, auto_distance is frozen and auto_height follows the angle instead. heightLock can
	 * only be set while this is true.
	 */
	private boolean distanceLock = false;
	private boolean heightLock = false;
	
	//Standard sizes
	private int unitTextSize = 10;
	/**
	 * These placeholders are replaced by setTextSize for any of its three known settings.
	 */
	private int dimensionTextSize = 10;
	private int angleResultTextSize = 10;
	private int titleTextSize = 10;
	private int refLengthTextSize = 10;
	private int refDistanceTextSize = 10;
	private int labelTextSize = 10;
	private int VATextSize = 10;
	private int lensHeightTextSize = 10;
	private int instructionTextSize = 10;
	
	//Optional setting
	private boolean showPointZoom = true;
	private boolean showTitle = false;
	private boolean showInstruction = true;
	private String textSize = "Normal";
	private String lineWidth = "3";
	private String pointSize = "Normal";
	
	/**
	 * Parsed from lineWidth by setLineWidth and reapplied to the stroke paints whenever onDraw
	 * changes them temporarily.
	 */
	private int lineWidthValue = 2;
	
	//Sensor
	private boolean onSensor = false;
	
	private float acc_1 = 0;
	private float acc_2 = 0;
	private float acc_3 = 0;
	
	/**
	 * Whole degrees from the latest event; real_inclination and real_tilt below are derived from
	 * these.
	 */
	private float acc_inclination = 0;
	private float acc_tilt = 0;
	
	private float real_inclination = 0;
	private float real_tilt = 0;
	
	/**
	 * Degrees in 0..360 by which onDraw rotates the aim.
	 */
	private float aimAngleRotation = 0;
	
	/**
	 * Counts events so that the results are recomputed only on every twentieth one.
	 */
	private float sensorUpdateCounter = 0;
	
	
	
	/**
	 * Registered by startSensor and unregistered by stopSensor; it writes the angle and result
	 * fields that onDraw reads.
	 */
	private SensorEventListener accelerateListener =
	new SensorEventListener() {
		
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

        public void onSensorChanged(SensorEvent event) {
			
            // Keeps the event's own array; the three raw components are copied out before the
            // normalisation below.
            accelerometerValues = event.values;
			
			//Raw accelerometer values
			acc_1 = accelerometerValues[0];
			acc_2 = accelerometerValues[1];
			acc_3 = accelerometerValues[2];
			
			// Normalises a copy, so event.values itself stays unchanged.
			float[] g = event.values.clone();
			
			float norm_Of_g = (float)Math.sqrt(g[0] * g[0] + g[1] *
			g[1] + g[2] * g[2]);
			// Normalize the accelerometer vector
			g[0] = g[0] / norm_Of_g;
			g[1] = g[1] / norm_Of_g;
			g[2] = g[2] / norm_Of_g;
			
			// acos of the z component is the angle between the screen normal and gravity: 0 lying
			// face up and 90 upright, rounded to whole degrees.
			acc_inclination = Math.round(Math.toDegrees(Math.acos(g[2])));
			// atan2 of x over y is the roll in the screen plane: 0 upright, and plus or minus 90
			// when turned on its side.
			acc_tilt = Math.round(Math.toDegrees(Math.atan2(g[0], g[1])));
			
			// real_inclination runs from 90 lying face up, through 0 upright, to -90 face down.
			real_inclination = 90 - acc_inclination;
			real_tilt = -acc_tilt;
			
			sensorUpdateCounter += 1;
			
			if (mode == 2) {
				
				// Distance or height is refreshed only on every 20th event, while the aim rotation
				// below follows every event.
				if (sensorUpdateCounter % 20 == 0) {
					
					// The locks decide which value moves. Unlocked, the distance follows the
					// angle; with the distance locked, the height follows; with both locked,
					// neither changes.
					if (!distanceLock) {
						// 0 and 90 are excluded because tan is 0 or unbounded there. At 90 or more
						// the distance is 0; at 0 or less it is set to 1000000000.
						if (real_inclination > 0 && real_inclination < 90) {
							auto_distance = getAutoDistance(real_inclination);
						}
						else if (real_inclination >= 90) {
							auto_distance = 0;
						}
						else if (real_inclination <= 0) {
							auto_distance = 1000000000;
						}
					}
					else if (!heightLock) {
						// At plus or minus 90 tan is unbounded, so those angles get the fixed
						// large values below instead of a formula result.
						if (real_inclination > -90 && real_inclination < 90) {
							auto_height = getAutoHeight(real_inclination);
						}
						else if (real_inclination <= -90) {
							auto_height = 1000000000;
						}
						else if (real_inclination >= 90) {
							auto_height = -1000000000;
						}
						
					}
				}
				
				// While the height is locked the aim keeps its last rotation.
				if (!heightLock) {
				
					// Both branches give acc_tilt folded into 0..360: a tilt of 30 gives 30, and
					// -45 gives 315.
					if (real_tilt <= 0) {
						aimAngleRotation = -real_tilt;
					}
					else if (real_tilt > 0) {
						aimAngleRotation = 360 - real_tilt;
					}
				}
			}
			
			if (sensorUpdateCounter % 3 == 0) {
				invalidate();
			}
			invalidate();
        }
    };
	
	//Icons
	private Bitmap bit_flash;
	private Bitmap bit_flash_selected;
	private Bitmap bit_focus;
	
	private Bitmap bit_lens;
	private Bitmap bit_ground;
	private Bitmap bit_aim;
	private Bitmap bit_lock_distance;
	private Bitmap bit_unlock_distance;
	private Bitmap bit_lock_height;
	private Bitmap bit_unlock_height;
	
	private Bitmap bit_menu;
	
	//Paint
	//Text
	private Paint unitTextPaint;
	private Paint rlTextPaint;
	
	private Paint dimensionTextPaint;
	private Paint calDimensionTextPaint;
	private Paint verticalityTextPaint;
	
	private Paint titleTextPaint;
	private Paint calLengthTextPaint;
	private Paint calDistanceTextPaint;
	private Paint manualLengthTextPaint;
	private Paint manualDistanceTextPaint;
	private Paint labelTextPaint;
	private Paint VATextPaint;
	private Paint lensHeightTextPaint;
	private Paint autoHeightTextPaint;
	private Paint instructionTextPaint;
	
	//Fill
	private Paint unitFillPaint;
	/**
	 * Fill for the lens arrow; blackLinePaint then draws its outline.
	 */
	private Paint whiteFillPaint;
	private Paint instructionFillPaint;
	
	//Scroll
	private Paint scrollBorderPaint;
	
	//Points
	private Paint pointPaint;
	private Paint centerPointPaint;
	private Paint manualSelectedPointPaint;
	private Paint calibrateSelectedPointPaint;
	
	//Line
	private Paint linePaint;
	private Paint blackLinePaint;
	/**
	 * onDraw widens and recolours it for the aim arc and restores it within the same frame.
	 */
	private Paint aimLinePaint;
	private Paint thinLinePaint;
	private Paint calibrateLinePaint;
	private Paint manualSelectedLinePaint;
	private Paint calibrateSelectedLinePaint;
	
	//Smooth pixels
	private Paint smoothPaint;
	
	private Resources res;
	
	//Rects
	
	private Rect focusRect;
	private Rect flashRect;
	private Rect scrollRect;
	
	private Rect groundRect;
	/**
	 * Moved to lensPoint_y in every mode-2 frame, so hit tests follow the dragged icon.
	 */
	private Rect lensRect;
	private Rect aimRect;
	
	private Rect lockDistanceRect;
	private Rect lockHeightRect;
	
	private Rect menuRect;
	
	/**
	 * Rebuilt around the unit text in every frame; tapping it opens the unit selection.
	 */
	private Rect unitRect;
	private Rect titleRect;
	
	private Rect refDistanceRect;
	private Rect refHeightRect;
	
	/**
	 * Built only by mode-2 frames; before the first one it is empty and cannot be hit.
	 */
	private Rect lensHeightRect;
	
}
