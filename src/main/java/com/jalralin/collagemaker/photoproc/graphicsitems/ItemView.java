/*
 * Draws the graphic items kept by the shared ItemManager onto one canvas and turns touch input
 * into selecting, moving, rotating, scaling, mirroring, deleting, editing and swapping them.
 * onDraw paints the visible items, the adjust handles and the icon handles of the selected item,
 * and stores each icon's screen rectangle; onTouch hit-tests those rectangles on ACTION_DOWN, so a
 * handle can only be pressed after a draw has placed it. Single-finger dragging and handle
 * rotation run inside onTouch, while the gesture detector built in init calls back into onDrag,
 * onScale and the inner rotation listener. Swapping goes through ItemSwapHelper, which is given
 * this view as its callback, and results the host screen must act on go out through
 * ItemViewCallback.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.baseutils.log.GeometryUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.listener.ItemStatusListener;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.gestures.GestureDetectorFactory;
import com.jalralin.collagemaker.photoproc.gestures.GestureHandler;
import com.jalralin.collagemaker.photoproc.gestures.GestureListener;
import com.jalralin.collagemaker.photoproc.gestures.RotationDetector;
import com.jalralin.collagemaker.photoproc.adjust.AdjustDragHelper;
import com.jalralin.collagemaker.photoproc.adjust.GuideSpacing;
import com.jalralin.collagemaker.photoproc.adjust.ItemSwapHelper;
import com.jalralin.collagemaker.photoproc.adjust.ItemZoomTask;
import com.jalralin.collagemaker.photoproc.rotation.RotationSnapper;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.HardwareUtils;
import com.smartapp.photoeditor.collagemaker.R;

public class ItemView extends View implements View.OnTouchListener, ItemSwapHelper.SwapCallback, GestureListener {
    /**
     * Turns a raw angle delta into the rotation actually applied and reports whether a rotation is
     * in progress, which sets showGuides.
     */
    private RotationSnapper rotateHelper;
    /**
     * Width of the dashed guide lines in pixels and also the length of each dash; init sets it to
     * twice the display density, with 2 as the floor.
     */
    private float strokeWidth;
    /**
     * 1 when the last ACTION_DOWN landed on an item that may be dragged, 0 otherwise;
     * single-finger moves only drag when it is 1.
     */
    private int dragState;
    /**
     * Touch point relative to the selected item's center, with y measured upward (center.y minus
     * touch y).
     */
    private PointF dragOffset;
    private PointF savedDragOffset;
    /**
     * Last point seen while dragging the width handle; (0,0) means there is no reference point, in
     * which case a move only records its position.
     */
    private PointF lastTouchPoint;
    /**
     * False while a second pointer is down; onDrag ignores drags then.
     */
    private boolean touchActive;
    /**
     * Set when a move carries two pointers; it blocks handle rotation and single-finger dragging
     * until ACTION_UP clears it.
     */
    private boolean multiTouch;
    private boolean readOnly;
    /**
     * When set, findItemAt never picks text or sticker items.
     */
    private boolean restricted;
    /**
     * Together with 5 it forms the scale ceiling in onScale: enlarging is refused once the scale
     * reaches max(minScale, 5).
     */
    private float minScale;
    private Bitmap deleteIcon;
    private Bitmap rotateIcon;
    private Bitmap editIcon;
    private Bitmap mirrorIcon;
    private Drawable widthIcon;
    /**
     * Set when ACTION_DOWN hit the edit icon; later moves are swallowed and ACTION_UP calls
     * onEditItem.
     */
    private boolean editPressed;
    private boolean widthDragging;
    /**
     * True once a width drag actually changed the text width, so ACTION_UP calls finishWidthAdjust
     * on the text item.
     */
    private boolean widthAdjusted;
    /**
     * Set when a single-finger drag moved an item; on ACTION_UP, with contentReady false, a moved
     * TextItem is committed through the manager.
     */
    private boolean moved;
    /**
     * Down position in whole pixels, compared with later moves for the 20 px slop test.
     */
    private int downX;
    private int downY;
    /**
     * Becomes true once a move strays more than 20 px on either axis from the down point; item
     * moves are only applied after that.
     */
    private boolean slopExceeded;
    /**
     * Screen rectangles of the delete, edit, rotate, mirror and width icons, rebuilt on each draw
     * and emptied when the icon is not drawn; ACTION_DOWN hit-tests against them.
     */
    private RectF deleteRect;
    private RectF editRect;
    private RectF rotateRect;
    private RectF mirrorRect;
    private RectF widthRect;
    /**
     * Finger distance from the item center at the previous rotate-handle move; set to 0 at rotate
     * start so the first move only records a distance.
     */
    private float lastScaleDistance;
    /**
     * Angle of the finger around the item center for the current and the previous rotate-handle
     * move; their difference is the raw rotation step.
     */
    private float currentAngle;
    private float lastAngle;
    /**
     * Non-null only from a press on the rotate icon until the next ACTION_UP; while set,
     * single-finger moves rotate and scale instead of dragging.
     */
    private PointF pressPoint;
    /**
     * While true, ACTION_DOWN does not reselect and the swap helper gets no down event; the touch
     * may only drag the already selected item, and only when it starts inside it.
     */
    private boolean selectionMode;
    /**
     * Time of the last press on an item, reset to 0 on ACTION_UP; moves less than 200 ms after it
     * do not move the item.
     */
    private long pressTime;
    /**
     * Time of the previous press on an item; a new press within 200 ms that also covers the
     * previous point counts as a double tap.
     */
    private long lastTapTime;
    /**
     * Point of the last press, then of the last drag step; drag deltas are taken from it. Starts
     * at (-1, -1).
     */
    private PointF lastTapPoint;
    /**
     * Set when the same item and image are pressed again without a double tap; a move more than
     * 200 ms after the press clears it, otherwise ACTION_UP reports onLongPressItem.
     */
    private boolean longPressed;
    /**
     * Layer of the selected LayerItem as of the last draw; drawing and hit testing of layer and
     * background items are limited to it.
     */
    private int layerIndex;
    /**
     * ACTION_UP ors in 1 and each handled move ors in 2, so a value of exactly 1 at ACTION_UP
     * marks a tap without movement; it is reset to 0 when the gesture ends.
     */
    private int gestureFlags;
    private boolean unused;
    /**
     * While true, onScale leaves container images alone, and the gesture detector is also fed when
     * neither a drag nor a handle rotation is active.
     */
    private boolean overlayEnabled;
    /**
     * Hides the adjust handles and keeps touch events away from AdjustDragHelper.
     */
    private boolean helperHidden;
    /**
     * Draws the dashed center cross while the rotation helper reports rotating; ACTION_UP clears
     * it.
     */
    private boolean showGuides;
    /**
     * Shared instance holding the item list and the selected index; the drawing and touch code
     * read the selection from it on every pass.
     */
    private ItemManager itemManager;
    private GestureHandler gestureDetector;
    /**
     * Adjust handles; when it consumes a down, move or up event, the rest of that event's handling
     * is skipped.
     */
    private AdjustDragHelper overlayHelper;
    private ItemSwapHelper touchHelper;
    private PaintFlagsDrawFilter drawFilter;
    private Paint dashPaint;
    /**
     * Computes the offset applied when an image is dragged inside its container and which guides
     * to hide; built in init from 5 dp and 10 dp.
     */
    private GuideSpacing guideSpacing;
    private ItemStatusListener statusListener;
    /**
     * Task posted 200 ms after a plain tap on an unlocked container; a double tap that arrives
     * first removes it.
     */
    private Runnable pendingAction;
    /**
     * Host for the results; several touch paths call it without a null check, so it must be set
     * before touches arrive.
     */
    ItemViewCallback callback;
    /**
     * Selection before the press, and the item the press selected (null when it hit nothing); both
     * go to onItemPairSelected.
     */
    GraphicItem downItem;
    GraphicItem clickedItem;
    /**
     * When true, onTouch hands events to plain View handling and never touches the items.
     */
    public boolean passThrough;
    /**
     * Focus state given to editable items while drawing; an editable item only gets its icon
     * handles when this is true and it is in the current layer.
     */
    boolean contentReady;

    /**
     * The three constructors set the same field defaults, then call init, which relies on
     * dashPaint and the other fields already existing.
     */
    public ItemView(Context context) {
        super(context);
        this.dragOffset = new PointF();
        this.savedDragOffset = new PointF();
        this.lastTouchPoint = new PointF();
        this.touchActive = false;
        this.readOnly = false;
        this.restricted = false;
        this.minScale = 5.0f;
        this.editPressed = false;
        this.widthDragging = false;
        this.widthAdjusted = false;
        this.moved = false;
        this.deleteRect = new RectF();
        this.editRect = new RectF();
        this.rotateRect = new RectF();
        this.mirrorRect = new RectF();
        this.widthRect = new RectF();
        this.lastScaleDistance = 1.0f;
        this.currentAngle = 0.0f;
        this.lastAngle = 0.0f;
        this.pressPoint = null;
        this.selectionMode = false;
        this.pressTime = 0L;
        this.lastTapTime = 0L;
        this.lastTapPoint = new PointF(-1.0f, -1.0f);
        this.longPressed = false;
        this.gestureFlags = 0;
        this.unused = false;
        this.overlayEnabled = false;
        this.helperHidden = false;
        this.showGuides = false;
        this.dashPaint = new Paint();
        this.pendingAction = new PendingSwapTask(this);
        this.rotateHelper = new RotationSnapper();
        this.init(context);
    }

    /**
     * Same defaults as the one-argument constructor, then init.
     */
    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dragOffset = new PointF();
        this.savedDragOffset = new PointF();
        this.lastTouchPoint = new PointF();
        this.touchActive = false;
        this.readOnly = false;
        this.restricted = false;
        this.minScale = 5.0f;
        this.editPressed = false;
        this.widthDragging = false;
        this.widthAdjusted = false;
        this.moved = false;
        this.deleteRect = new RectF();
        this.editRect = new RectF();
        this.rotateRect = new RectF();
        this.mirrorRect = new RectF();
        this.widthRect = new RectF();
        this.lastScaleDistance = 1.0f;
        this.currentAngle = 0.0f;
        this.lastAngle = 0.0f;
        this.pressPoint = null;
        this.selectionMode = false;
        this.pressTime = 0L;
        this.lastTapTime = 0L;
        this.lastTapPoint = new PointF(-1.0f, -1.0f);
        this.longPressed = false;
        this.gestureFlags = 0;
        this.unused = false;
        this.overlayEnabled = false;
        this.helperHidden = false;
        this.showGuides = false;
        this.dashPaint = new Paint();
        this.pendingAction = new PendingSwapTask(this);
        this.rotateHelper = new RotationSnapper();
        this.init(context);
    }

    /**
     * Same defaults as the one-argument constructor, then init.
     */
    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dragOffset = new PointF();
        this.savedDragOffset = new PointF();
        this.lastTouchPoint = new PointF();
        this.touchActive = false;
        this.readOnly = false;
        this.restricted = false;
        this.minScale = 5.0f;
        this.editPressed = false;
        this.widthDragging = false;
        this.widthAdjusted = false;
        this.moved = false;
        this.deleteRect = new RectF();
        this.editRect = new RectF();
        this.rotateRect = new RectF();
        this.mirrorRect = new RectF();
        this.widthRect = new RectF();
        this.lastScaleDistance = 1.0f;
        this.currentAngle = 0.0f;
        this.lastAngle = 0.0f;
        this.pressPoint = null;
        this.selectionMode = false;
        this.pressTime = 0L;
        this.lastTapTime = 0L;
        this.lastTapPoint = new PointF(-1.0f, -1.0f);
        this.longPressed = false;
        this.gestureFlags = 0;
        this.unused = false;
        this.overlayEnabled = false;
        this.helperHidden = false;
        this.showGuides = false;
        this.dashPaint = new Paint();
        this.pendingAction = new PendingSwapTask(this);
        this.rotateHelper = new RotationSnapper();
        this.init(context);
    }

    public final void setCallback(ItemViewCallback callback) {
        this.callback = callback;
    }

    public final void setStatusListener(ItemStatusListener listener) {
        this.statusListener = listener;
    }

    public final void setHelperHidden(boolean hidden) {
        this.helperHidden = hidden;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * Registers this view as its own touch listener and builds everything the drawing and touch
     * code rely on; all four icon bitmaps must decode for any icon handle to be drawn.
     */
    private void init(Context context) {
        setOnTouchListener(this);
        // A hardware layer is used when the context reports hardware acceleration, a software
        // layer otherwise.
        if (HardwareUtils.isHardwareAccelerated(context)) {
            ViewCompat.setLayerType(this, View.LAYER_TYPE_HARDWARE, null);
        } else {
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, null);
        }
        itemManager = ItemManager.getInstance();
        // The detector reports drags and scales to this view and rotations to
        // RotationGestureListener.
        gestureDetector = GestureDetectorFactory.create(context, this, new RotationGestureListener());
        // feed an initial up event so the detector starts from a clean state
        MotionEvent event = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0.0F, 0.0F, 0);
        gestureDetector.handleTouch(event);
        overlayHelper = AdjustDragHelper.getInstance(CollageMakerApplication.getAppContext());
        touchHelper = ItemSwapHelper.create(CollageMakerApplication.getAppContext(), this, this);
        deleteIcon = BitmapUtils.decodeResource(getResources(), R.drawable.handle_delete);
        rotateIcon = BitmapUtils.decodeResource(getResources(), R.drawable.handle_rotate);
        editIcon = BitmapUtils.decodeResource(getResources(), R.drawable.handle_edit);
        mirrorIcon = BitmapUtils.decodeResource(getResources(), R.drawable.handle_mirror);
        widthIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_text_width);
        guideSpacing = new GuideSpacing(DimenUtils.dpToPx(context, 5.0F), DimenUtils.dpToPx(context, 10.0F));
        // Example: density 3 gives 6 px; density 0.75 gives 1.5 px, raised to 2.
        strokeWidth = context.getResources().getDisplayMetrics().density * 2.0F;
        if (strokeWidth < 2.0F) {
            strokeWidth = 2.0F;
        }

        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setColor(getResources().getColor(R.color.dash_line));
        drawFilter = new PaintFlagsDrawFilter(0, 7);
    }

    /**
     * Draws in a fixed order: clip, visible items, adjust handles, icon handles of the selected
     * item, then the dashed center cross; the icon rectangles set here are what the next
     * ACTION_DOWN hit-tests.
     */
    @Override
    public void onDraw(Canvas canvas) {
        RectF clipRect = ItemUtils.getClipRect();
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }

        GraphicItem item = itemManager.getSelectedItem();
        // The layer index is refreshed from the selection on each draw, so the filters below and
        // findItemAt use the layer of the last drawn selection.
        if (ItemUtils.isLayerItem(item)) {
            layerIndex = ((LayerItem) item).getLayerIndex();
        }

        if (ItemUtils.isEditable(item)) {
            item.setFocused(contentReady);
        }

        // An item is drawn only when shown and not hidden; while a layer item is selected it must
        // also belong to that layer.
        for (GraphicItem child : itemManager.items) {
            if (child.isShown() && !ItemUtils.isHidden(child)
                    && (!ItemUtils.isLayerItem(item) || child.isInLayer(layerIndex))) {
                child.drawContent(canvas);
                if (ItemUtils.hasOverlay(child)) {
                    child.drawOverlay(canvas);
                }
            }
        }

        if (!helperHidden) {
            overlayHelper.drawHandles(canvas, item);
        }

        // Icon handles need all four bitmaps and an item with handles; an editable item also needs
        // to be in the current layer with contentReady set.
        if (deleteIcon != null && rotateIcon != null && editIcon != null && mirrorIcon != null
                && ItemUtils.hasHandles(item)
                && (!ItemUtils.isEditable(item) || item.isInLayer(layerIndex) && contentReady)) {
            item.drawOverlay(canvas);
            deleteRect.setEmpty();
            if (ItemUtils.hasHandles(item)) {
                // item.points holds x,y pairs: the icons are placed on pairs (0,1), (2,3), (4,5)
                // and (6,7), and (8,9) is the pivot used for rotation and scaling. The delete icon
                // is centred on (0,1).
                float left = item.points[0] - deleteIcon.getWidth() / 2.0F;
                float top = item.points[1] - deleteIcon.getHeight() / 2.0F;
                if (ItemUtils.isCompact(item)) {
                    // Compact items get the icon 15 dp right of (0,1) and 5 dp above it; if that
                    // would start above the view, it moves 5 dp below (4,5). Example: points[1]
                    // 20, icon height 40, 5 dp as 15 px gives top -35, so it falls back.
                    left = DimenUtils.dpToPx(getContext(), 15.0F) + item.points[0];
                    top = item.points[1] - deleteIcon.getHeight() - DimenUtils.dpToPx(getContext(), 5.0F);
                    if (top < 0.0F) {
                        top = item.points[5] + DimenUtils.dpToPx(getContext(), 5.0F);
                    }
                }

                canvas.drawBitmap(deleteIcon, left, top, null);
                deleteRect.set(left, top, deleteIcon.getWidth() + left, deleteIcon.getHeight() + top);
            }

            editRect.setEmpty();
            if (ItemUtils.isEditable(item)) {
                // The edit icon is centred on (6,7); compact items get it left of (2,3) by its
                // width plus 15 dp and above by its height plus 5 dp, with the same fallback below
                // (4,5).
                float left = item.points[6] - editIcon.getWidth() / 2.0F;
                float top = item.points[7] - editIcon.getHeight() / 2.0F;
                if (ItemUtils.isCompact(item)) {
                    left = item.points[2] - editIcon.getWidth() - DimenUtils.dpToPx(getContext(), 15.0F);
                    top = item.points[3] - editIcon.getHeight() - DimenUtils.dpToPx(getContext(), 5.0F);
                    if (top < 0.0F) {
                        top = item.points[5] + DimenUtils.dpToPx(getContext(), 5.0F);
                    }
                }

                canvas.drawBitmap(editIcon, left, top, null);
                editRect.set(left, top, editIcon.getWidth() + left, editIcon.getHeight() + top);
            }

            rotateRect.setEmpty();
            if (ItemUtils.hasRotateHandle(item)) {
                float left = item.points[4] - rotateIcon.getWidth() / 2;
                float top = item.points[5] - rotateIcon.getHeight() / 2;
                canvas.drawBitmap(rotateIcon, left, top, null);
                rotateRect.set(left, top, rotateIcon.getWidth() + left, rotateIcon.getHeight() + top);
            }

            mirrorRect.setEmpty();
            if (ItemUtils.hasMirrorHandle(item)) {
                float left = item.points[6] - mirrorIcon.getWidth() / 2;
                float top = item.points[7] - mirrorIcon.getHeight() / 2;
                canvas.drawBitmap(mirrorIcon, left, top, null);
                mirrorRect.set(left, top, mirrorIcon.getWidth() + left, mirrorIcon.getHeight() + top);
            }

            widthRect.setEmpty();
            // The width handle is a 17.5 dp square centred on the midpoint of edge (2,3)-(4,5),
            // shown for text items whose text mode is not 1. Example: (100,50) and (100,150) put
            // its center at (100,100).
            if (item != null && item instanceof TextItem && ((TextItem) item).getTextMode() != 1) {
                int size = DimenUtils.dpToPx(getContext(), 17.5F);
                float left = (item.points[2] + item.points[4]) / 2.0F - size / 2.0F;
                float top = (item.points[3] + item.points[5]) / 2.0F - size / 2.0F;
                widthIcon.setBounds((int) left, (int) top, (int) left + size, (int) top + size);
                widthIcon.draw(canvas);
                widthRect.set(left, top, size + left, size + top);
            }
        }

        // For a container the cross belongs to its selected child, and nothing is drawn unless
        // that child exists and its position mode is 1.
        if (showGuides && item != null) {
            if (item instanceof ContainerItem) {
                item = ((ContainerItem) item).getSelectedChild();
                if (item == null || ((ImageItem) item).getPositionMode() != 1) {
                    return;
                }
            }

            // The cross spans 80% of the shorter side; only even segments are drawn, giving dashes
            // and gaps of strokeWidth length. Example: 200 px side gives 160 px, strokeWidth 6
            // gives 26 segments of which 13 are drawn.
            float guideLength = Math.min(item.getWidth(), item.getHeight()) * 0.8F;
            PointF imageCenter = item.getCenter();
            int lengthPx = (int) guideLength;
            int segmentCount = (int) (lengthPx / strokeWidth);
            float left = imageCenter.x - lengthPx / 2;

            for (int horizon = 0; horizon < segmentCount; horizon++) {
                if (horizon % 2 == 0) {
                    canvas.drawLine(left + strokeWidth * horizon, imageCenter.y,
                            left + strokeWidth * (horizon + 1), imageCenter.y, dashPaint);
                }
            }

            float top = imageCenter.y - lengthPx / 2;

            for (int vertical = 0; vertical < segmentCount; vertical++) {
                if (vertical % 2 == 0) {
                    canvas.drawLine(imageCenter.x, top + strokeWidth * vertical,
                            imageCenter.x, top + strokeWidth * (vertical + 1), dashPaint);
                }
            }
        }
    }

    /**
     * Forwards the two flags only when a listener is set and the manager's container exists and is
     * expanded; ACTION_UP sends true for both.
     */
    private void notifyListener(boolean hideVertical, boolean hideHorizontal) {
        if (this.statusListener != null && this.itemManager.containerItem != null
                && this.itemManager.containerItem.isExpanded()) {
            this.statusListener.onStatusChanged(hideVertical, hideHorizontal);
        }
    }

    /**
     * Any early return below also skips feeding the gesture detector at the end, so handle presses
     * and helper-consumed events never reach onDrag, onScale or the rotation listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled;
        if (this.passThrough) {
            handled = super.onTouchEvent(event);
        } else {
            // Whole-pixel coordinates are only used for the 20 px slop test; everything else reads
            // the exact float position.
            int x = (int) event.getX();
            int y = (int) event.getY();
            handled = false;
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN: {
                    this.downX = x;
                    this.downY = y;
                    this.slopExceeded = false;
                    // The swap helper sees the down only when editing is allowed and selection
                    // mode is off.
                    if (!this.readOnly && !this.selectionMode) {
                        this.touchHelper.onDown(event);
                    }

                    this.touchActive = true;
                    this.editPressed = false;
                    this.gestureFlags |= 0;
                    // Handles are tried in order rotate, delete, mirror, edit, width, adjust
                    // handles, and the first hit ends the down handling, so overlapping handles
                    // resolve in that order.
                    if (ItemUtils.isTouchEnabled()) {
                        GraphicItem item = this.itemManager.getSelectedItem();
                        if (item.isInLayer(this.layerIndex)) {
                            // Starting a handle rotation sets pressPoint, which turns later moves
                            // into rotate-and-scale, and zeroes lastScaleDistance so the first
                            // move only records a distance.
                            if (this.rotateRect.contains(event.getX(), event.getY())) {
                                item.onRotateStart();
                                this.dragOffset.set(event.getX() - item.getCenter().x, item.getCenter().y - event.getY());
                                this.savedDragOffset.set(this.dragOffset.x, this.dragOffset.y);
                                this.pressPoint = new PointF(event.getX(), event.getY());
                                this.lastScaleDistance = 0.0F;
                                this.lastAngle = GeometryUtils.angleBetween(new PointF((int) event.getX(),
                                        (int) event.getY()), item.getCenter());
                                return true;
                            }

                            // Delete and mirror act at once on the down and return false; the long
                            // press is cancelled first so the deleted item cannot trigger it.
                            if (this.deleteRect.contains(event.getX(), event.getY())) {
                                this.touchHelper.cancelLongPress();
                                this.callback.onDeleteItem(item);
                                return false;
                            }

                            if (this.mirrorRect.contains(event.getX(), event.getY())) {
                                this.callback.onMirrorItem(item);
                                return false;
                            }

                            // The edit icon is only flagged here; onEditItem is called on
                            // ACTION_UP.
                            if (this.editRect.contains(event.getX(), event.getY())) {
                                this.editPressed = true;
                                return true;
                            }

                            if (this.widthRect.contains(event.getX(), event.getY())) {
                                this.widthDragging = true;
                                this.lastTouchPoint.set(event.getX(), event.getY());
                                return true;
                            }

                            if (!this.helperHidden && this.overlayHelper.onActionDown(event)) {
                                this.touchHelper.cancelLongPress();
                                return true;
                            }
                        }
                    }

                    // downItem keeps the selection from before this press, since findItemAt may
                    // change or clear it.
                    this.downItem = this.itemManager.getSelectedItem();
                    ImageItem imageItem = this.itemManager.getSelectedImage();
                    if (!this.selectionMode) {
                        if (this.findItemAt(event.getX(), event.getY())) {
                            this.dragState = 1;
                            this.clickedItem = this.itemManager.getSelectedItem();
                            ImageItem lastImageItem = this.itemManager.getSelectedImage();
                            // Double tap: a press within 200 ms whose earlier point also lies in
                            // the newly hit item cancels the pending tap task. Example: presses at
                            // 1000 ms and 1150 ms differ by 150, under 200.
                            if (System.currentTimeMillis() - this.lastTapTime < 200L
                                    && this.clickedItem.contains(this.lastTapPoint.x, this.lastTapPoint.y)) {
                                this.removeCallbacks(this.pendingAction);
                                if (!this.readOnly) {
                                    this.callback.onDoubleTapItem(this.clickedItem);
                                }
                            } else if (this.downItem == this.clickedItem && imageItem == lastImageItem
                                    && System.currentTimeMillis() - this.lastTapTime >= 200L) {
                                this.longPressed = true;
                            }

                            this.pressTime = System.currentTimeMillis();
                            this.lastTapTime = System.currentTimeMillis();
                            this.lastTapPoint.set(event.getX(), event.getY());
                        } else {
                            // A miss clears the clicked item and cancels the long press; with
                            // dragState 0 no single-finger drag follows.
                            this.clickedItem = null;
                            this.touchHelper.cancelLongPress();
                            this.callback.onItemCleared();
                            this.dragState = 0;
                        }
                    } else if (this.downItem != null && this.downItem.contains(event.getX(), event.getY())) {
                        this.lastTapPoint.set(event.getX(), event.getY());
                        this.dragState = 1;
                    } else {
                        this.dragState = 0;
                    }

                    if (this.callback != null) {
                        this.callback.onItemPairSelected(this.downItem, this.clickedItem);
                    }
                    break;
                }
                // ACTION_CANCEL takes the same path as ACTION_UP.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (!this.helperHidden && this.overlayHelper.onActionUp(event)) {
                        this.touchHelper.cancelLongPress();
                        return true;
                    }

                    // When the swap helper completes its own handling, the rest of the up handling
                    // is skipped and the flags reset.
                    if (this.touchHelper.onUp(event)) {
                        this.gestureFlags = 0;
                        return true;
                    }

                    this.pressPoint = null;
                    this.pressTime = 0L;
                    // After this or, the flags equal 1 only when no move was handled, which is
                    // treated as a tap below.
                    this.gestureFlags |= 1;
                    // A plain tap on an unlocked container posts pendingAction 200 ms later,
                    // leaving time for a double tap to remove it.
                    if (this.longPressed) {
                        GraphicItem selectedItem = this.itemManager.getSelectedItem();
                        this.callback.onLongPressItem(selectedItem);
                    } else if (this.gestureFlags == 1 && this.itemManager.containerItem != null
                            && !this.itemManager.containerItem.isLocked()) {
                        this.removeCallbacks(this.pendingAction);
                        this.postDelayed(this.pendingAction, 200L);
                    }

                    this.longPressed = false;
                    this.touchHelper.releaseSelection();
                    // Returns before the width and guide resets below, which then keep their
                    // values from this gesture.
                    if (this.editPressed) {
                        GraphicItem swapSelectedItem = this.itemManager.getSelectedItem();
                        this.callback.onEditItem(swapSelectedItem);
                        return true;
                    }

                    if (this.widthAdjusted) {
                        GraphicItem selectedItem = this.itemManager.getSelectedItem();
                        if (selectedItem instanceof TextItem) {
                            ((TextItem) selectedItem).finishWidthAdjust();
                        }
                    }

                    // Back to (0,0) so a later width drag has no stale reference point.
                    this.lastTouchPoint.set(0.0F, 0.0F);
                    this.widthDragging = false;
                    this.widthAdjusted = false;
                    this.showGuides = false;
                    this.notifyListener(true, true);
                    // A tap brings the selected item to the front of the manager's order.
                    if (this.gestureFlags == 1) {
                        GraphicItem selectedItem = this.itemManager.getSelectedItem();
                        this.itemManager.bringToFront(selectedItem);
                    }

                    if (!this.contentReady && this.moved && this.itemManager.getSelectedItem() instanceof TextItem) {
                        this.itemManager.commitTextEdit();
                    }

                    this.moved = false;
                    this.gestureFlags = 0;
                    this.multiTouch = false;
                    RectF bounds;
                    // When a container's child is selected and the zoom is below
                    // ItemZoomTask.MIN_ZOOM, a zoom task is posted centred on that child's bounds.
                    if (this.itemManager.getSelectedItem() != null
                            && this.itemManager.getSelectedItem() instanceof ContainerItem
                            && ItemUtils.getZoom() < ItemZoomTask.MIN_ZOOM
                            && ((ContainerItem) this.itemManager.getSelectedItem()).getSelectedChild() != null
                            && (bounds = ((ContainerItem) this.itemManager.getSelectedItem()).getSelectedChild().getBounds()) != null) {
                        view.post(new ItemZoomTask(this, ItemUtils.getZoom(), bounds.centerX(), bounds.centerY()));
                        handled = true;
                    } else {
                        handled = false;
                    }

                    this.invalidate();
                    break;
                }
                // Item moves are applied only once an earlier move set slopExceeded; the slop test
                // sits at the end of this case, so the move that first crosses 20 px is not
                // applied to the item.
                case MotionEvent.ACTION_MOVE:
                    ItemUtils.setMoving(true);
                    if (!this.helperHidden && this.overlayHelper.onActionMove(event)) {
                        this.touchHelper.cancelLongPress();
                        this.invalidate();
                        return true;
                    }

                    if (this.slopExceeded) {
                        // Moves while the edit icon is pressed, or that land exactly on the last
                        // point, are swallowed.
                        if (this.editPressed || this.lastTapPoint.x == event.getX() && this.lastTapPoint.y == event.getY()) {
                            return true;
                        }

                        this.gestureFlags |= 2;
                        if (ItemUtils.isTouchEnabled()) {
                            if (this.widthDragging) {
                                GraphicItem selectedItem = this.itemManager.getSelectedItem();
                                if (selectedItem != null && selectedItem instanceof TextItem) {
                                    TextItem textItem = (TextItem) selectedItem;
                                    // The text width changes only when there is a reference point;
                                    // the existing reasoning below covers how the offset is
                                    // derived.
                                    if (!this.lastTouchPoint.equals(0.0F, 0.0F)) {
                                        float outerDistance = (float) GeometryUtils.distanceToLine(textItem.points[2],
                                                textItem.points[3], textItem.points[4], textItem.points[5],
                                                event.getX(), event.getY());
                                        float innerDistance = (float) GeometryUtils.distanceToLine(textItem.points[0],
                                                textItem.points[1], textItem.points[6], textItem.points[7],
                                                event.getX(), event.getY());
                                        // Width only changes while the finger is nearer the outer
                                        // edge (points 2,3 to 4,5) than the inner edge (points 0,1
                                        // to 6,7), and while the inner distance divided by scaleX
                                        // stays at or above the minimum width. The offset is how
                                        // much farther from the inner edge the finger is than at
                                        // the last event. Twice that is passed on: moving 3 px
                                        // farther passes 6.
                                        if (innerDistance > outerDistance && innerDistance / textItem.scaleX >= textItem.getMinWidth()) {
                                            float offset = innerDistance - (float) GeometryUtils.distanceToLine(
                                                    textItem.points[0], textItem.points[1], textItem.points[6],
                                                    textItem.points[7], this.lastTouchPoint.x, this.lastTouchPoint.y);
                                            Logger.debug("ItemView", "adjustTextWidth offset = " + offset);
                                            if (offset != 0.0F) {
                                                this.widthAdjusted = true;
                                                textItem.adjustWidth(offset * 2.0F);
                                                if (this.callback != null) {
                                                    this.callback.onTextWidthChanged(textItem);
                                                }
                                            }
                                        }
                                    }

                                    // Each width move becomes the reference for the next one, so
                                    // offsets are per step, not measured from the press.
                                    this.lastTouchPoint.set(event.getX(), event.getY());
                                }

                                this.invalidate();
                            } else if (System.currentTimeMillis() - this.pressTime > 200L) {
                                this.longPressed = false;
                                GraphicItem item = this.itemManager.getSelectedItem();
                                this.dragOffset.set(event.getX() - item.getCenter().x, item.getCenter().y - event.getY());
                                if (MotionEventCompat.getPointerCount(event) == 2) {
                                    this.multiTouch = true;
                                }

                                // Containers and translucent images are not moved here, and in
                                // read-only mode only layer items are; container images are moved
                                // through onDrag.
                                if (!(item instanceof ContainerItem) && (!this.readOnly || ItemUtils.isLayerItem(item))
                                        && !(item instanceof TranslucentImageItem)) {
                                    PointF center = item.getCenter();
                                    if (this.pressPoint != null && !this.multiTouch) {
                                        this.currentAngle = GeometryUtils.angleBetween(new PointF((int) event.getX(),
                                                (int) event.getY()), center);
                                        float angleDelta = this.lastAngle - this.currentAngle;
                                        // the angle jumped across the ±180° boundary, take the short way round
                                        if (Math.abs(angleDelta) > 300.0F) {
                                            // Example: lastAngle 170 and currentAngle -175 give
                                            // 345, replaced by -15, so a step of 15 goes to the
                                            // rotation helper.
                                            float sign = -angleDelta / Math.abs(angleDelta);
                                            angleDelta = (360.0F - Math.abs(angleDelta)) * sign;
                                        }

                                        GraphicItem selectedItem = this.itemManager.getSelectedItem();
                                        if (selectedItem != null) {
                                            // The helper may change the raw step; the result is
                                            // added to the item's stored rotation and applied to
                                            // its points around pivot (8,9).
                                            float rotation = this.rotateHelper.computeRotationDelta(selectedItem, -angleDelta);
                                            this.showGuides = this.rotateHelper.isRotating();
                                            selectedItem.addRotation(rotation);
                                            selectedItem.rotateAround(rotation, selectedItem.points[8], selectedItem.points[9]);
                                        }

                                        item.onRotateUpdate();
                                        this.lastAngle = this.currentAngle;
                                        // Scale follows the ratio of the finger's distance from
                                        // the center to the previous distance; growth is applied
                                        // at once, shrinking only while both sides are at least
                                        // 10. Example: 150 then 165 px scales by 1.1.
                                        float distance = GeometryUtils.distance(event.getX(), event.getY(), center.x, center.y);
                                        if (this.lastScaleDistance != 0.0F) {
                                            if (distance / this.lastScaleDistance > 1.0F) {
                                                item.scaleAround(distance / this.lastScaleDistance, center.x, center.y);
                                            } else if (item.getHeight() >= 10 && item.getWidth() >= 10) {
                                                item.scaleAround(distance / this.lastScaleDistance, center.x, center.y);
                                            }
                                        }

                                        this.lastScaleDistance = distance;
                                        this.invalidate();
                                    } else if (this.dragState == 1) {
                                        if (!this.multiTouch) {
                                            if (this.lastTapPoint != null) {
                                                this.moved = true;
                                                if (item instanceof TextItem && ((TextItem) item).isVerticalOnly()) {
                                                    // Vertical-only text moves on y alone, clamped so
                                                    // point (0,1) stays at or below 0 and point (4,5)
                                                    // stays within the view height. Example: points[1]
                                                    // 10 and a step of -25 becomes -10.
                                                    float deltaY = event.getY() - this.lastTapPoint.y;
                                                    if (item.points[1] + deltaY < 0.0F) {
                                                        deltaY = -item.points[1];
                                                    }

                                                    float clampedDeltaY = item.points[5] + deltaY > getHeight()
                                                            ? getHeight() - item.points[5] : deltaY;
                                                    item.setFocused(false);
                                                    ((TextItem) item).moveVertically(clampedDeltaY);
                                                } else {
                                                    item.moveBy(event.getX() - this.lastTapPoint.x,
                                                            event.getY() - this.lastTapPoint.y);
                                                }

                                                this.lastTapPoint.set(event.getX(), event.getY());
                                            }

                                            this.invalidate();
                                        }
                                    } else {
                                        this.invalidate();
                                    }
                                }
                            }

                            handled = true;
                        }
                    }

                    // A move within 20 px of the down point on both axes keeps the touch a tap;
                    // farther, slopExceeded is set and the long press cancelled.
                    if (Math.abs(this.downX - x) <= 20 && Math.abs(this.downY - y) <= 20) {
                        break;
                    }

                    this.slopExceeded = true;
                    this.touchHelper.cancelLongPress();
                    break;
                // A second pointer pauses onDrag through touchActive and is reported to the swap
                // helper.
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.touchActive = false;
                    this.touchHelper.onSecondPointerDown(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    this.touchActive = true;
                    break;
                default:
                    break;
            }

            // The detector gets the event whenever an item is selected and editing is allowed,
            // which drives onDrag, onScale and rotation.
            if (this.itemManager.getSelectedItem() != null && !this.readOnly && this.gestureDetector != null) {
                this.gestureDetector.handleTouch(event);
                handled = true;
            }

            // With overlayEnabled, the detector is also fed when no drag or handle rotation is
            // active.
            if (this.overlayEnabled && this.dragState != 1 && this.pressPoint == null && this.gestureDetector != null
                    && this.gestureDetector.handleTouch(event)) {
                handled = true;
            }

            // Any selected item makes the event count as handled, so this view keeps receiving the
            // rest of the gesture.
            if (this.itemManager.getSelectedItem() != null) {
                handled = true;
            }
        }

        return handled;
    }

    /**
     * When touch is enabled it first clears the current selection, then walks the list from last
     * to first so the topmost hit wins, selects that index and returns true; on a miss it returns
     * false with the selection left cleared.
     */
    private boolean findItemAt(float touchX, float touchY) {
        if (ItemUtils.isTouchEnabled()) {
            itemManager.getSelectedItem().selected = false;
            itemManager.selectedIndex = -1;
        }

        for (int position = itemManager.items.size() - 1; position >= 0; position--) {
            GraphicItem item = itemManager.items.get(position);
            // Layer and background items qualify only when in the current layer, shown and
            // touchable; other items always qualify; restricted mode drops text and sticker items.
            if ((!(item instanceof LayerItem) && !(item instanceof BaseBackgroundItem)
                    || item.isInLayer(layerIndex) && item.isShown() && item.isTouchable())
                    && (!restricted || !(item instanceof TextItem) && !(item instanceof StickerItem))
                    && item.contains(touchX, touchY)) {
                itemManager.selectedIndex = position;
                item.selected = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Ignored when read-only, while a second pointer is down, or with nothing selected. A
     * translucent image is handed to the swap helper; a container's selected child is moved by the
     * offset guideSpacing computes, and the listener is told which guides to hide.
     */
    @Override
    public final void onDrag(MotionEvent event, float distanceX, float distanceY) {
        GraphicItem item = itemManager.getSelectedItem();
        if (item instanceof ContainerItem) {
            item = itemManager.getSelectedImage();
        }

        if (!readOnly && touchActive && item != null) {
            if (item instanceof TranslucentImageItem) {
                touchHelper.onDrag(event, distanceX, distanceY);
            } else {
                GraphicItem selectedItem = itemManager.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof ContainerItem) {
                    // move the selected image inside its container, snapped to the guides
                    ImageItem image = ((ContainerItem) selectedItem).getSelectedChild();
                    PointF point = guideSpacing.computeOffset(distanceX, distanceY, image.points,
                            image.getBounds());
                    image.moveBy(point.x, point.y);
                    notifyListener(guideSpacing.isVerticalHidden(), guideSpacing.isHorizontalHidden());
                }
            }

            ItemUtils.setMoving(true);
            invalidate();
        }
    }

    @Override
    public final void onScrollDelta(float offsetX, float offsetY) {
    }

    /**
     * Scales a container's selected child, or a text item that is not vertical-only or a sticker,
     * around pivot (8,9). Enlarging stops at max(minScale, 5): for containers against the global
     * zoom, for other items against their own scale; shrinking is not limited here. Example: 4.8
     * times 1.1 gives 5.28, after which 1.1 is refused and 0.9 still passes.
     */
    @Override
    public final void onScale(float scalePercent, float deltaScaleX, float deltaScaleY) {
        if (ItemUtils.isTouchEnabled()) {
            GraphicItem selectedItem = itemManager.getSelectedItem();
            if (selectedItem instanceof ContainerItem) {
                ImageItem image = ((ContainerItem) selectedItem).getSelectedChild();
                if (!readOnly && !overlayEnabled && image != null
                        && (ItemUtils.getZoom() < Math.max(minScale, 5.0F) || scalePercent < 1.0F)) {
                    image.setScale(image.getScale() * scalePercent);
                    image.scaleAround(scalePercent, image.points[8], image.points[9]);
                    selectedItem.markChanged(true);
                    invalidate();
                }
            } else if ((selectedItem instanceof TextItem && !((TextItem) selectedItem).isVerticalOnly()
                    || selectedItem instanceof StickerItem)
                    && (selectedItem.getScale() < Math.max(minScale, 5.0F) || scalePercent < 1.0F)) {
                // The stored scale is multiplied by the same factor scaleAround applies to the
                // points, so the ceiling check above sees the accumulated scale.
                selectedItem.setScale(selectedItem.getScale() * scalePercent);
                selectedItem.scaleAround(scalePercent, selectedItem.points[8], selectedItem.points[9]);
                selectedItem.markChanged(true);
                invalidate();
            }
        }
    }

    public final void setContentReady(boolean contentReady) {
        this.contentReady = contentReady;
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public final void setOverlayEnabled(boolean enabled) {
        this.overlayEnabled = enabled;
    }

    public final RotationSnapper getRotateHelper() {
        return this.rotateHelper;
    }

    /**
     * Makes the item the swap helper's swap image and disables the adjust handles; onSwapFinished
     * turns them back on.
     */
    public final void onItemSelected(GraphicItem item) {
        if (this.touchHelper != null) {
            this.touchHelper.setSwapImageItem(item);
        }

        if (this.overlayHelper != null) {
            this.overlayHelper.setEnabled(false);
        }

        if (this.callback != null) {
            this.callback.onSelectionChanged();
        }
    }

    @Override
    public final void onSelectionReleased() {
        if (this.callback != null) {
            this.callback.onModeChanged(2);
        }
    }

    @Override
    public final View getItemView() {
        // The swap helper gets the host's anchor view, or null when no callback is set.
        return this.callback != null ? this.callback.getAnchorView() : null;
    }

    @Override
    public final void onLongPressed() {
        Logger.debug("ItemView", "onLongPressedSwapItem");
        if (this.callback != null) {
            this.callback.onLongPressSwap();
        }
    }

    @Override
    public final void onSwapStarted() {
        if (this.overlayHelper != null) {
            this.overlayHelper.setEnabled(false);
        }

        AppPreferences.disableHintDragSwap(this.getContext());
        if (this.callback != null) {
            this.callback.onSelectionChanged();
        }
    }

    @Override
    public final void onSwapFinished() {
        if (this.overlayHelper != null) {
            this.overlayHelper.setEnabled(true);
        }

        if (this.callback != null) {
            this.callback.onDragEnd();
        }
    }

    /**
     * Applies rotation deltas from the detector to a container's selected child or to a text item
     * that is not vertical-only or a sticker, around pivot (8,9). It returns false when the
     * container has no selected child or the child's position mode is 7; other items consume the
     * delta without effect.
     */
    private final class RotationGestureListener extends RotationDetector.RotationListener {
        @Override
        public final boolean onRotate(RotationDetector detector) {
            float degrees = detector.getRotationDelta();
            GraphicItem item = ItemView.this.itemManager.getSelectedItem();
            if (item instanceof ContainerItem) {
                ImageItem image = ((ContainerItem) item).getSelectedChild();
                if (image == null || image.getPositionMode() == 7) {
                    return false;
                }

                float rotation = ItemView.this.getRotateHelper().computeRotationDelta(image, degrees);
                ItemView.this.showGuides = ItemView.this.getRotateHelper().isRotating();
                image.rotateAround(rotation, image.points[8], image.points[9]);
                ItemView.this.invalidate();
            } else if (item instanceof TextItem && !((TextItem) item).isVerticalOnly() || item instanceof StickerItem) {
                float rotation = ItemView.this.getRotateHelper().computeRotationDelta(item, degrees);
                ItemView.this.showGuides = ItemView.this.getRotateHelper().isRotating();
                item.rotateAround(rotation, item.points[8], item.points[9]);
                ItemView.this.invalidate();
            }

            return true;
        }
    }

    /**
     * Results this view reports to its host; several are called from touch handling without a null
     * check.
     */
    public interface ItemViewCallback {

        /**
         * Called at the end of each ACTION_DOWN that reaches selection, with the earlier selection
         * and the newly hit item (null on a miss).
         */
        void onItemPairSelected(GraphicItem downItem, GraphicItem clickedItem);

        void onDoubleTapItem(GraphicItem item);

        void onDeleteItem(GraphicItem item);

        void onEditItem(GraphicItem item);

        void onTextWidthChanged(TextItem item);

        void onLongPressItem(GraphicItem item);

        void onMirrorItem(GraphicItem item);

        void onItemCleared();

        void onSwapItems(GraphicItem first, GraphicItem second);

        void onDragEnd();

        void onSelectionChanged();

        void onLongPressSwap();

        /**
         * Receives 2 from onSelectionReleased.
         */
        void onModeChanged(int mode);

        View getAnchorView();
    }
}
