/*
 * Draws a speech-bubble shape, a rounded rectangle with a triangular tail on the left or right of
 * its bottom edge, behind the superclass's own text rendering. onDraw calls drawContent only when
 * drawType is 3. drawContent calls drawShape, which builds the path and fill paint once from
 * drawWidth and drawHeight scaled by screen density and then reuses them. The cache in fillPaint
 * and shapePath is cleared by onSizeChanged and onTouchEvent, so changes from setPosition,
 * setRatio and setFiColor appear only after one of those resets. The superclass content is then
 * drawn one pixel lower, on top of the shape.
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
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.banking.bankinglibrary.R;

/**
 * Text view drawn over a rounded shape with a tail, filled with the FI colour.
 */
public class MyFullAccountView extends TextView {

    /**
     * setFiColor sets both to the same opaque colour, so the linear gradient built in drawShape
     * fills the shape evenly.
     */
    public int         gradientStartColor, gradientEndColor;
    public int         fiColor;

    /**
     * The corner radii go into the path as raw pixels and are never scaled by displayDensity.
     * displayDensity scales drawWidth and drawHeight in drawShape and the text anchor in
     * drawContent.
     */
    public final float cornerRadiusX, cornerRadiusY, displayDensity;
    /**
     * drawWidth and drawHeight are multiplied by displayDensity in drawShape, so 150 by 30 becomes
     * 300 by 60 pixels at density 2.
     */
    public final int   drawWidth, drawHeight, borderColor, shadowColor;

    /**
     * Only 3 makes onDraw paint anything, and any other value leaves the view blank, superclass
     * text included.
     */
    public int  drawType;
    /**
     * This view's own, like shapePath. drawShape rebuilds both only when one is null, so the cached
     * shape and colours last until a reset.
     */
    public Paint        fillPaint;
    /**
     * drawShape multiplies the pixel height by ratioWidth to get bottomInset, the depth of the
     * tail. It multiplies the pixel width by ratioHeight to get sideInset, the tail's horizontal
     * span.
     */
    public float        ratioWidth, ratioHeight;
    /**
     * position 0 puts the tail on the right and 1 on the left. bottomInset and sideInset hold the
     * pixel values from the last rebuild.
     */
    public int          position, bottomInset, sideInset;
    public Path         shapePath;

    /**
     * Inner points near the bubble body's bottom-left and bottom-right corners, each pulled in by
     * one corner radius. They are refreshed only when the path is rebuilt.
     */
    public Point      anchorStart, anchorEnd;
    public final Rect textBounds;
    /**
     * Reconfigured on every drawContent call from the superclass's current text size, paint flags
     * and typeface.
     */
    public final Paint textPaint;

    /**
     * The three constructors set identical defaults. setFiColor runs last so that both gradient
     * colours exist before the first draw.
     */
    public MyFullAccountView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        drawWidth = 150;
        drawHeight = 30;
        shadowColor = Color.BLACK;
        borderColor = Color.BLACK;
        cornerRadiusX = 3.0f;
        cornerRadiusY = cornerRadiusX;
        drawType = 3;
        ratioWidth = 56.0f / 232.0f;
        ratioHeight = 0.0738255f;
        position = 0;
        displayDensity = getResources().getDisplayMetrics().density;

        anchorStart = new Point();
        anchorEnd = new Point();
        textPaint = new Paint();
        textBounds = new Rect();

        // The OR forces full alpha, so a translucent resource colour still gives an opaque
        // fiColor.
        fiColor = 0xFF000000 | getResources().getColor(R.color.FI_Color);
        setFiColor(fiColor);
    }

    public MyFullAccountView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        drawWidth = 150;
        drawHeight = 30;
        shadowColor = Color.BLACK;
        borderColor = Color.BLACK;
        cornerRadiusX = 3.0f;
        cornerRadiusY = cornerRadiusX;
        drawType = 3;
        ratioWidth = 56.0f / 232.0f;
        ratioHeight = 0.0738255f;
        position = 0;
        displayDensity = getResources().getDisplayMetrics().density;

        anchorStart = new Point();
        anchorEnd = new Point();
        textPaint = new Paint();
        textBounds = new Rect();

        fiColor = 0xFF000000 | getResources().getColor(R.color.FI_Color);
        setFiColor(fiColor);
    }

    public MyFullAccountView(final Context context) {
        super(context);

        drawWidth = 150;
        drawHeight = 30;
        shadowColor = Color.BLACK;
        borderColor = Color.BLACK;
        cornerRadiusX = 3.0f;
        cornerRadiusY = cornerRadiusX;
        drawType = 3;
        ratioWidth = 56.0f / 232.0f;
        ratioHeight = 0.0738255f;
        position = 0;
        displayDensity = getResources().getDisplayMetrics().density;

        anchorStart = new Point();
        anchorEnd = new Point();
        textPaint = new Paint();
        textBounds = new Rect();

        fiColor = 0xFF000000 | getResources().getColor(R.color.FI_Color);
        setFiColor(fiColor);
    }

    /**
     * Builds the cached path and paint when either is missing, then fills the path; w and h are
     * density-independent. Example at density 2 with 150 by 30: width 300 and height 60.
     * bottomInset is (int)(60 × 56/232) = 14 and sideInset is (int)(300 × 0.0738255) = 22. The
     * body is therefore 46 pixels tall, and the tail drops a further 14 pixels across 22.
     */
    public void drawShape(final Canvas canvas, final int w, final int h) {
        final Point ptUL = new Point(); // Upper Left
        final Point ptUR = new Point(); // Upper Right
        final Point ptRI = new Point(); // Right Inner
        final Point ptRO = new Point(); // Tail Tip

        final Point ptLI = new Point(); // Tail Inner
        final Point ptLO = new Point(); // Left Inner

        // Once built, the path and paint are reused unchanged, so padding, ratio, position or
        // colour changes need fillPaint cleared first.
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
                // The body has rounded top corners and a rounded bottom-right corner. The tail
                // runs from LI at sideInset straight down to the tip RO, then diagonally to the
                // sharp bottom-left corner LO.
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
                    // Each cubicTo uses the current point and the true corner as its control
                    // points, which rounds the corner over cornerRadiusX by cornerRadiusY.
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
                // RI. The tail runs diagonally from RI down to RO at width minus sideInset, then
                // straight back up to LI.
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

        // Runs on every call; only the rebuild above is skipped while the cache holds.
        canvas.drawPath(shapePath, fillPaint); // Step 6
    }


    /**
     * Paints the shape, then the pressed overlay when the view is pressed, then the measured text,
     * then the superclass content.
     */
    public void drawContent(final Canvas canvas) {
        drawShape(canvas, drawWidth, drawHeight);

        final float  fontSize = super.getTextSize();
        final String text = super.getText().toString();

        // Write the text
        textPaint.setColor(Color.TRANSPARENT);
        textPaint.setStrokeWidth(0.1f * fontSize);
        textPaint.setTextSize(fontSize);
        textPaint.setFlags(super.getPaintFlags());
        textPaint.setTypeface(super.getTypeface());

        // The bounds come from the superclass paint and only set the baseline: half of the view
        // height plus the text height, times density.
        super.getPaint().getTextBounds(text, 0, text.length(), textBounds);
        // While the view is pressed, the same path is painted again in the pressed colour over the
        // fill.
        if (isPressed()) {
            Paint _paint = new Paint();
            _paint.setColor(getResources().getColor(R.color.header_pressed_color));
            canvas.drawPath(shapePath, _paint);
        }

        canvas.drawText(text, super.getWidth() * 0.5f * displayDensity,
                ((super.getHeight() + textBounds.height()) * 0.5f) * displayDensity, textPaint);

        // save and restore keep the one-pixel downward shift from affecting later drawing on this
        // canvas.
        canvas.save();
        canvas.translate(0, 1);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onDraw(final Canvas canvas) {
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
        // Clearing the paint makes drawShape rebuild the path and shader on the next draw,
        // picking up any padding change.
        fillPaint = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch event clears the cached paint, and invalidate asks for a redraw so the
        // pressed overlay follows the press state.
        fillPaint = null;
        invalidate();
        return super.onTouchEvent(event);
    }

    public void setDrawType(final int drawType) {
        this.drawType = drawType;
    }

    public void setFiColor(final int fiColor) {
        this.fiColor = fiColor;
        // Keeps the RGB bits and forces opaque alpha: 0x80336699 becomes 0xFF336699 for both
        // gradient ends. The change is used at the next rebuild.
        gradientEndColor = gradientStartColor = 0xFF000000 | (fiColor & 0x00FFFFFF);
    }

    public void setPosition(final int position) {
        // Read only when drawShape rebuilds, so the new value shows after the next size change or
        // touch.
        this.position = position;
    }

    public void setRatio(final float ratioWidth, final float ratioHeight) {
        // Like position, the ratios are used only on the next rebuild of the cached shape.
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

}
