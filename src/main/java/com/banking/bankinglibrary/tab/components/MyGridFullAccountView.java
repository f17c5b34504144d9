/*
 * Grid-cell variant of the bubble-shaped text view. It fills a rounded rectangle with a bottom
 * tail, defaulting to a left tail, behind the superclass's text, and it is clickable from
 * construction. drawShape builds the shape and fill paint once from drawWidth and drawHeight
 * scaled by density, using ratios that updateRatios picks by layout size. They are rebuilt only
 * after onSizeChanged or onTouchEvent clears fillPaint. While the view is pressed, drawContent
 * paints an overlay and schedules another redraw 30 ms later, so the overlay goes away soon after
 * release. One static text paint serves every instance.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/** Clickable text view for grids, drawn over a rounded shape with a tail, filled with the FI colour. */
public class MyGridFullAccountView extends TextView {

    /**
     * setFiColor sets both ends to the same opaque colour, so the gradient fills evenly.
     */
    public int         gradientStartColor, gradientEndColor;
    public int         fiColor;

    /**
     * The corner radii are raw pixels in the path; displayDensity scales only the shape size and
     * the text anchor.
     */
    public final float cornerRadiusX, cornerRadiusY, displayDensity;
    /**
     * drawWidth and drawHeight, 140 by 30 here, are multiplied by displayDensity in drawShape; at
     * density 2 they become 280 by 60 pixels.
     */
    public final int   originX, drawWidth, drawHeight, borderWidth, borderColor, shadowColor;

    /**
     * Only 3 makes onDraw paint anything, and any other value leaves the view blank, superclass
     * text included.
     */
    public int  drawType;
    /**
     * This view's own, like shapePath. drawShape rebuilds both only when one is null, so the cached
     * shape lasts until a reset.
     */
    public Paint        fillPaint;
    /**
     * The pixel height times ratioWidth gives bottomInset, and the pixel width times ratioHeight
     * gives sideInset.
     */
    public float        ratioWidth, ratioHeight;
    /**
     * position 1, the default here, puts the tail on the left and 0 on the right; the insets hold
     * the values from the last rebuild.
     */
    public int          position, bottomInset, sideInset;
    public Path         shapePath;

    public Point      anchorStart, anchorEnd;
    public final Rect textBounds;
    /**
     * Static, so the first instance to draw creates it with its own font size, flags and typeface,
     * and every instance after that reuses those settings.
     */
    public static Paint textPaint;
    /**
     * Created lazily on the first pressed draw; new Handler() binds to the looper of the thread
     * that draws.
     */
    public Handler repaintHandler;

    /**
     * The ratios set here are replaced at once by updateRatios. setClickable(true) lets the view
     * take the presses that drive the overlay.
     */
    public MyGridFullAccountView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        originX = 0;
        drawWidth = 140;
        drawHeight = 30;
        borderWidth = 30;
        shadowColor = Color.BLACK;
        borderColor = Color.BLACK;
        cornerRadiusX = 3.0f;
        cornerRadiusY = cornerRadiusX;
        drawType = 3;
        ratioWidth = 56.0f / 240.0f;
        ratioHeight = 0.08888889f;
        position = 1;
        displayDensity = getResources().getDisplayMetrics().density;

        anchorStart = new Point();
        anchorEnd = new Point();
        textBounds = new Rect();

        // fiColor keeps the resource's own alpha here; only the gradient colours made by
        // setFiColor are forced opaque.
        fiColor = getResources().getColor(R.color.FI_Color);
        updateRatios();
        setClickable(true);
        setFiColor(fiColor);
    }

    public MyGridFullAccountView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        originX = 0;
        drawWidth = 140;
        drawHeight = 30;
        borderWidth = 30;
        shadowColor = Color.BLACK;
        borderColor = Color.BLACK;
        cornerRadiusX = 3.0f;
        cornerRadiusY = cornerRadiusX;
        drawType = 3;
        ratioWidth = 56.0f / 240.0f;
        ratioHeight = 0.08888889f;
        position = 1;
        displayDensity = getResources().getDisplayMetrics().density;

        anchorStart = new Point();
        anchorEnd = new Point();
        textBounds = new Rect();

        fiColor = getResources().getColor(R.color.FI_Color);
        updateRatios();
        setClickable(true);
        setFiColor(fiColor);
    }

    public MyGridFullAccountView(final Context context) {
        super(context);

        originX = 0;
        drawWidth = 140;
        drawHeight = 30;
        borderWidth = 30;
        shadowColor = Color.BLACK;
        borderColor = Color.BLACK;
        cornerRadiusX = 3.0f;
        cornerRadiusY = cornerRadiusX;
        drawType = 3;
        ratioWidth = 56.0f / 240.0f;
        ratioHeight = 0.08888889f;
        position = 1;
        displayDensity = getResources().getDisplayMetrics().density;

        anchorStart = new Point();
        anchorEnd = new Point();
        textBounds = new Rect();

        fiColor = getResources().getColor(R.color.FI_Color);
        updateRatios();
        setClickable(true);
        setFiColor(fiColor);
    }

    /**
     * Builds the cached path and paint when either is missing, then fills the path. Example at
     * density 2 with 140 by 30: width 280 and height 60. On a small layout bottomInset is (int)(60
     * × 56/240) = 14 and sideInset is (int)(280 × 0.08888889) = 24. On a large layout they are 14
     * and 20.
     */
    public void drawShape(final Canvas canvas, final int w, final int h) {
        final Point ptUL = new Point(); // Upper Left
        final Point ptUR = new Point(); // Upper Right
        final Point ptRI = new Point(); // Right Inner
        final Point ptRO = new Point(); // Tail Tip

        final Point ptLI = new Point(); // Tail Inner
        final Point ptLO = new Point(); // Left Inner

        // Once built, the path and paint are reused, so padding, ratio, position or colour changes
        // need fillPaint cleared first.
        if (fillPaint == null || shapePath == null) {
            final int width = (int) (w * displayDensity);
            final int height = (int) (h * displayDensity);
            final int padTop = getPaddingTop();
            final int padLeft = getPaddingLeft();

            bottomInset = (int) (height * ratioWidth);
            sideInset = (int) (width * ratioHeight);

            /** Gradient fill the inside of the view */
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStrokeWidth(1.0f);
            fillPaint.setColor(fiColor);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            fillPaint.setAntiAlias(true);

            shapePath = new Path();
            shapePath.setFillType(Path.FillType.EVEN_ODD);

            // A position other than 0 or 1 leaves the new path empty, so nothing is filled until
            // the next reset.
            switch (position) {
                // Rounded top corners and a rounded bottom-right corner. The tail runs from LI at
                // sideInset straight down to the tip RO, then diagonally to the sharp corner LO.
                case 1: // Tail on the left
                    ptUL.set(padLeft, padTop);
                    ptUR.set(padLeft + width, padTop);
                    ptRI.set(padLeft + width, padTop + height - bottomInset);
                    ptLI.set(padLeft + sideInset, padTop + height - bottomInset);
                    ptRO.set(padLeft + sideInset, padTop + height);
                    ptLO.set(padLeft, padTop + height - bottomInset);
                    fillPaint.setShader(new LinearGradient(padLeft, padTop, padLeft + width, padTop + height, gradientStartColor,
                            gradientEndColor, Shader.TileMode.MIRROR));

                    shapePath.moveTo(ptUL.x, ptUL.y + cornerRadiusY);
                    // Each cubicTo uses the current point and the true corner as control points,
                    // which rounds the corner over the radius.
                    shapePath.cubicTo(ptUL.x, ptUL.y + cornerRadiusY, ptUL.x, ptUL.y, ptUL.x + cornerRadiusX, ptUL.y);
                    shapePath.lineTo(ptUR.x - cornerRadiusX, ptUR.y);
                    shapePath.cubicTo(ptUR.x - cornerRadiusX, ptUR.y, ptUR.x, ptUR.y, ptUR.x, ptUR.y + cornerRadiusY);
                    shapePath.lineTo(ptRI.x, ptRI.y - cornerRadiusY);
                    shapePath.cubicTo(ptRI.x, ptRI.y - cornerRadiusY, ptRI.x, ptRI.y, ptRI.x - cornerRadiusX, ptRI.y);
                    shapePath.lineTo(ptLI.x, ptLI.y);
                    shapePath.lineTo(ptRO.x, ptRO.y);
                    shapePath.lineTo(ptLO.x, ptLO.y);
                    shapePath.lineTo(ptUL.x, ptUL.y + cornerRadiusY);
                    shapePath.close();

                    anchorStart.set((int) (ptLO.x + cornerRadiusX), (int) (ptLO.y - cornerRadiusY));
                    anchorEnd.set((int) (ptRI.x - cornerRadiusX), (int) (ptRI.y - cornerRadiusY));
                    break;

                // Mirror of case 1: a rounded bottom-left corner and a sharp bottom-right corner
                // RI. The tail runs diagonally to RO at width minus sideInset and back up to LI.
                case 0: // Tail on the right
                    ptUL.set(padLeft, padTop); // Step 1.0
                    ptUR.set(padLeft + width, padTop); // Step 2.0
                    ptRI.set(padLeft + width, padTop + height - bottomInset); // Step 3.0
                    ptRO.set(padLeft + width - sideInset, padTop + height); // Step 3.1
                    ptLI.set(padLeft + width - sideInset, padTop + height - bottomInset); // Step 4.0
                    ptLO.set(padLeft, padTop + height - bottomInset); // Step 4.1
                    fillPaint.setShader(new LinearGradient(padLeft, padTop, padLeft + width, padTop + height, gradientStartColor,
                            gradientEndColor, Shader.TileMode.MIRROR));

                    shapePath.moveTo(ptUL.x, ptUL.y + cornerRadiusY) ; // Step 1
                    shapePath.cubicTo(ptUL.x, ptUL.y + cornerRadiusY, ptUL.x, ptUL.y, ptUL.x + cornerRadiusX, ptUL.y);
                    shapePath.lineTo(ptUR.x - cornerRadiusX, ptUR.y); // Step 2
                    shapePath.cubicTo(ptUR.x - cornerRadiusX, ptUR.y, ptUR.x, ptUR.y, ptUR.x, ptUR.y + cornerRadiusY);
                    shapePath.lineTo(ptRI.x, ptRI.y); // Step 3
                    shapePath.lineTo(ptRO.x, ptRO.y);
                    shapePath.lineTo(ptLI.x, ptLI.y); // Step 4
                    shapePath.lineTo(ptLO.x + cornerRadiusX, ptLO.y); // Step 5
                    shapePath.cubicTo(ptLO.x + cornerRadiusX, ptLO.y, ptLO.x, ptLO.y, ptLO.x, ptLO.y - cornerRadiusY);
                    shapePath.lineTo(ptUL.x, ptUL.y + cornerRadiusY) ; // Step 1
                    shapePath.close();

                    anchorStart.set((int) (ptLO.x + cornerRadiusX), (int) (ptLO.y - cornerRadiusY));
                    anchorEnd.set((int) (ptRI.x - cornerRadiusX), (int) (ptRI.y - cornerRadiusY));
                    break;
            }
        }

        // Runs on every call; only the rebuild above is skipped while cached.
        canvas.drawPath(shapePath, fillPaint); // Step 6
    }


    /**
     * Paints the shape, then the pressed overlay with its follow-up redraw, then the text, then
     * the superclass content shifted down one pixel.
     */
    public void drawContent(final Canvas canvas) {
        drawShape(canvas, drawWidth, drawHeight);

        final float  fontSize = super.getTextSize();
        final String text = super.getText().toString();

        // Write the text
        if (textPaint == null) {
            textPaint = new Paint();
            // The transparent colour means this paint's drawText leaves no visible pixels; the
            // visible text comes from super.onDraw.
            textPaint.setColor(Color.TRANSPARENT);
            textPaint.setStrokeWidth(0.1f * fontSize);
            textPaint.setTextSize(fontSize);
            textPaint.setFlags(super.getPaintFlags());
            textPaint.setTypeface(super.getTypeface());
        }

        // These bounds only set the baseline: half of the view height plus the text height, times
        // density.
        super.getPaint().getTextBounds(text, 0, text.length(), textBounds);
        // While the view is pressed, the same path is painted again in the pressed colour over the
        // fill.
        if (isPressed()) {
            Paint _paint = new Paint();
            _paint.setColor(getResources().getColor(R.color.hololight_pressed_color));
            canvas.drawPath(shapePath, _paint);

            if (repaintHandler == null) {
                repaintHandler = new Handler();
            }
            // Each pressed frame posts another invalidate 30 ms later. Redraws therefore repeat
            // while the press lasts, and the first redraw after release no longer paints the
            // overlay.
            repaintHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 30);
        }

        canvas.drawText(text, super.getWidth() * 0.5f * displayDensity,
                ((super.getHeight() + textBounds.height()) * 0.5f) * displayDensity, textPaint);

        // save and restore keep the one-pixel shift from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(0, 1);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * Chooses 56/232 and 0.0738255 on a large layout and 56/240 and 0.08888889 otherwise. The new
     * ratios are used only at the next shape rebuild.
     */
    public final void updateRatios() {
        if (Utils.isLargeLayout()) {
            ratioWidth = 56.0f / 232.0f;
            ratioHeight = 0.0738255f;
        } else  {
            ratioWidth = 56.0f / 240.0f;
            ratioHeight = 0.08888889f;
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Only drawType 3 reaches drawContent; other values draw nothing.
        switch (drawType) {
            case 3: // Draw shaped
                drawContent(canvas);
                break;

            default:
                ;
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Clearing the paint forces a rebuild on the next draw.
        fillPaint = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch event clears the cached paint and asks for a redraw, so the shape is rebuilt
        // and the pressed state is redrawn.
        fillPaint = null;
        invalidate();
        return super.onTouchEvent(event);
    }

    public void setDrawType(final int drawType) {
        this.drawType = drawType;
    }

    public void setFiColor(final int fiColor) {
        this.fiColor = fiColor;
        // Keeps the RGB bits and forces opaque alpha for both gradient ends, so 0x80336699 becomes
        // 0xFF336699.
        gradientEndColor = gradientStartColor = 0xFF000000 | (fiColor & 0x00FFFFFF);
    }

    public void setPosition(final int position) {
        // Used only when drawShape next rebuilds the cached path.
        this.position = position;
    }

    public void setRatio(final float ratioWidth, final float ratioHeight) {
        // Like position, the ratios are used only on the next rebuild.
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

}
