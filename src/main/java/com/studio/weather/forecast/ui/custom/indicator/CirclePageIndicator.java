/*
 * Draws one outlined circle per adapter page of the pager given to setViewPager, and fills the
 * circle of the current item. The page count is read from the adapter on every measure and draw,
 * so both see 0 until a pager with an adapter is set. The page-change listener only triggers a
 * redraw, and no page state is kept here.
 */
package com.studio.weather.forecast.ui.custom.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page of the ViewPager; the current page's circle is filled.
 */
public class CirclePageIndicator extends View {
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final float radius;

  private ViewPager viewPager;

  public CirclePageIndicator(Context context) {
    this(context, null);
  }

  public CirclePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The radius is 4dp: at density 2 it is 8px, with a 2px stroke.
    radius = 4 * getResources().getDisplayMetrics().density;
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(radius / 4);
    fillPaint.setStyle(Paint.Style.FILL);
  }

  public void setStrokeColor(int color) {
    strokePaint.setColor(color);
    invalidate();
  }

  public void setFillColor(int color) {
    fillPaint.setColor(color);
    invalidate();
  }

  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        invalidate();
      }
    });
    invalidate();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int count = getPageCount();
    // Each circle takes four radii of width, so 3 pages at radius 8 ask for 96px plus padding, and
    // the height is 18px plus padding.
    int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
    int height = (int) (radius * 2 + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int count = getPageCount();
    if (count == 0) return;
    float spacing = radius * 4;
    // The row is centred in the full width: at width 96 with 3 pages, the centres fall at 16, 48
    // and 80.
    float left = (getWidth() - count * spacing) / 2 + spacing / 2;
    float centerY = getHeight() / 2f;
    for (int i = 0; i < count; i++) {
      float centerX = left + i * spacing;
      canvas.drawCircle(centerX, centerY, radius, strokePaint);
      // viewPager is non-null here, since a positive count requires it.
      if (i == viewPager.getCurrentItem()) canvas.drawCircle(centerX, centerY, radius, fillPaint);
    }
  }

  private int getPageCount() {
    return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
  }
}
