/*
 * Draws an opaque cover bitmap over the view and clears transparent round strokes from it as the
 * finger moves, so the content underneath shows through. The stroke is one Path that grows with
 * each touch and is replayed whenever the cover is rebuilt. Progress is counted separately: points
 * along each move are tested against a 20 x 20 grid of cell centres, and the count of cells ever
 * touched is reported as a fraction after every down or move event.
 */
package watch.video.appmoney.CommonData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Covers what lies under it with the scratch drawable; a finger erases the cover. After each touch
 * the listener hears the uncovered fraction (0..1), measured on a grid of GRID x GRID cells.
 */
public class ScratchCard extends View {

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    /**
     * 400 cells; each adds 1/400 = 0.0025 to the fraction reported.
     */
    private static final int GRID = 20;
    private final float brushRadius;
    private final Paint eraser = new Paint();
    private final Path path = new Path();
    private final boolean[][] scratched = new boolean[GRID][GRID];
    private int scratchedCells = 0;
    private float lastX, lastY;
    private Drawable scratchDrawable;
    private Bitmap cover;
    private Canvas coverCanvas;
    private OnScratchListener onScratchListener;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp in pixels, for example 60 px at density 3.
        brushRadius = 20 * getResources().getDisplayMetrics().density;
        eraser.setAntiAlias(true);
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        // Twice the radius, so the stroke clears about the same circle that eraseCells tests for.
        eraser.setStrokeWidth(brushRadius * 2);
        // CLEAR makes the pixels under the stroke transparent in the cover bitmap.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchDrawable(Drawable scratchDrawable) {
        this.scratchDrawable = scratchDrawable;
        drawCover();
    }

    public void setOnScratchListener(OnScratchListener onScratchListener) {
        this.onScratchListener = onScratchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawCover();
    }

    /**
     * Runs on a new size or drawable; replaying the path keeps earlier scratches. Before layout
     * the size is 0 and only invalidate runs, and onSizeChanged builds the cover later.
     */
    private void drawCover() {
        if (getWidth() > 0 && getHeight() > 0) {
            cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            if (scratchDrawable != null) {
                scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
                scratchDrawable.draw(coverCanvas);
            }
            coverCanvas.drawPath(path, eraser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // A card that is no longer shown takes no more of the stroke that revealed it.
        if (getVisibility() != VISIBLE) {
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            path.lineTo(x, y);
        } else {
            // Up, cancel and other actions are consumed without changing the cover or the count.
            return true;
        }
        // Marks the cells along the stroke since the last point, in steps of half the brush.
        int steps = (int) (Math.hypot(x - lastX, y - lastY) / (brushRadius / 2)) + 1;
        for (int s = 1; s <= steps; s++) {
            eraseCells(lastX + (x - lastX) * s / steps, lastY + (y - lastY) * s / steps);
        }
        lastX = x;
        lastY = y;
        // Null until the view has had a size.
        if (coverCanvas != null) {
            coverCanvas.drawPath(path, eraser);
        }
        invalidate();
        if (onScratchListener != null) {
            onScratchListener.onScratch(this, scratchedCells / (float) (GRID * GRID));
        }
        return true;
    }

    private void eraseCells(float x, float y) {
        float cellWidth = getWidth() / (float) GRID, cellHeight = getHeight() / (float) GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                // A cell counts once its centre lies within the brush radius of a test point; its
                // flag stops it from being counted twice, so the fraction stays within 0..1.
                if (!scratched[i][j] && Math.hypot((i + 0.5f) * cellWidth - x, (j + 0.5f) * cellHeight - y) <= brushRadius) {
                    scratched[i][j] = true;
                    scratchedCells++;
                }
            }
        }
    }
}
