/*
 * A drawing view that records finger strokes and keeps each stroke twice: as a Point list used by
 * draw and as a ScratchPath returned to callers for saving and restoring. One finger draws a
 * stroke; a second finger switches to moving the whole view by relaying it out inside limits of
 * four screen sizes past each edge. Undo moves the last stroke from the drawn lists to the removed
 * lists, and redo moves it back. The UndoRedoListener is told when undo, redo or stroke presence
 * becomes available or unavailable.
 */
package com.velvalin.scanissue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velvalin.scanissue.model.ScratchPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyPaintView extends View{
	private Paint paint;
	/**
	 * Drawn strokes in order; the last entry is the stroke being drawn or the one undo removes
	 * next.
	 */
	private List<List<Point>> allPoints = new ArrayList<List<Point>>();
	/**
	 * Undone strokes; redo restores the last entry first.
	 */
	private List<List<Point>> removePoints = new ArrayList<List<Point>>();
    private ArrayList<ScratchPath> allScratchPath = new ArrayList<ScratchPath>();
    private ArrayList<ScratchPath> removeScratchPath = new ArrayList<ScratchPath>();
	/**
	 * Display size read in the constructor; it is the unit for the measured size and for the drag
	 * limits.
	 */
	private int width;
	private int height;
	private UndoRedoListener mListener;
	
	private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
   
    /**
     * DRAG while one finger draws; ZOOM while a second finger moves the view, which is never
     * scaled.
     */
    private int mode = NONE;
    
    /**
     * Raw screen position of the previous move in ZOOM mode; raw values stay steady while the view
     * itself shifts.
     */
    int last_x = -1, last_y = -1;

	public MyPaintView(Context context,AttributeSet attrs) {
		super(context,attrs);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		super.setOnTouchListener(new ScratchTouchListener());
		
	}
	
	/**
	 * Uses the given lists themselves as the ScratchPath lists and appends a Point list per path
	 * to the point lists. Casting to int truncates, so 12.7 becomes 12; paths built from Points
	 * lose nothing. The stroke state is reported with canUndo.
	 */
	public void setData(ArrayList<ScratchPath> history, ArrayList<ScratchPath> rHistory){
		int _size;
		if(history != null)
		{
			allScratchPath = null;
			allScratchPath = history;
			for(ScratchPath sp : history){
				_size = sp.getPointCount();
				List<Point> p = new ArrayList<Point>();
				for(int i = 0; i < _size; i++)
				{
					Point l = new Point();
					l.x = (int) sp.getXCoords()[i];
					l.y = (int)sp.getYCoords()[i];
					p.add(l);
				}
				allPoints.add(p);
			}
		}
		
		if(rHistory != null){
			removeScratchPath = null;
			removeScratchPath = rHistory;
			for(ScratchPath sp : rHistory){
				_size = sp.getPointCount();
				List<Point> p = new ArrayList<Point>();
				for(int i = 0; i < _size; i++)
				{
					Point l = new Point();
					l.x = (int) sp.getXCoords()[i];
					l.y = (int)sp.getYCoords()[i];
					p.add(l);
				}
				removePoints.add(p);
			}
		}
		
		
		this.postInvalidate();
		if(mListener != null){
			mListener.onRedoStateChanged(canRedo());
			mListener.onUndoStateChanged(canUndo());
			mListener.onStrokesStateChanged(canUndo());
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Joins consecutive points of each stroke: for P0, P1, P2 the first pass only sets a, then
		// lines P0-P1 and P1-P2 are drawn. A one-point stroke draws nothing.
		for(int i = 0; i < allPoints.size(); i++){
			Iterator<Point>  it = allPoints.get(i).iterator();
			Point a = null, b = null;
	        while (it.hasNext()) {
	            if (a == null) {
	                a = it.next();
	                continue;
	            }
	            if (b != null) {
	                a = b;
	            }
	            b = it.next();
	            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
	        }
		}
		
	}

	private class ScratchTouchListener implements  OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			  int action = event.getAction();
	        float x = event.getX();
	        float y = event.getY();
	        Point p = new Point((int)x, (int)y);
	        // Masking drops the pointer index bits so second-finger events match their base
	        // actions.
	        switch (action & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	// The stroke in progress is saved here because ACTION_UP only saves in DRAG mode,
	        	// and the mode is about to become ZOOM.
	        	if (mode == DRAG) {
	        		allScratchPath.add(new ScratchPath(allPoints.get(allPoints.size() - 1)));
	        	}
	        	mode = ZOOM;
	        	last_x = (int) event.getRawX();
	        	last_y = (int) event.getRawY();
	        	break;
	        case MotionEvent.ACTION_POINTER_UP:
	        	// After a second finger lifts, the remaining finger neither draws nor moves the
	        	// view until a new ACTION_DOWN.
	        	mode = NONE;
	        	break;
	        	
	        case MotionEvent.ACTION_DOWN:
	            List<Point> list = new ArrayList<Point>();
	            list.add(p);
	            // When this is the first stroke, the listener is told that undo and strokes are
	            // now available.
	            if(!canUndo()){
	            	mListener.onUndoStateChanged(true);
	            	mListener.onStrokesStateChanged(true);
	            }
	            allPoints.add(list);
	            mode = DRAG;
	            break;

	        case MotionEvent.ACTION_MOVE:
	        	if (mode == DRAG) {
	        		allPoints.get(allPoints.size() -1).add(p);
	        		MyPaintView.this.postInvalidate();
	        	} else if (mode == ZOOM) {
	        		// 移动本视图一段距离
                    int _dx = (int) event.getRawX() - last_x;
                    int _dy = (int) event.getRawY() - last_y;

                    int left = getLeft() + _dx;
                    int top = getTop() + _dy;
                    int right = getRight() + _dx;
                    int bottom = getBottom() + _dy;

                    // 左右上下边界判断，不允许移动超出边界
                    if (left < (-width * 4)) {
                        left = -width * 4;
                        right = left + v.getWidth();
                    }

                    if (right > width * 5) {
                        right = width * 5;
                        left = right - v.getWidth();
                    }

                    if (top < (-height * 4)) {
                        top = -height * 4;
                        bottom = top + v.getHeight();
                    }

                    if (bottom > height * 5) {
                        bottom = height * 5;
                        top = bottom - v.getHeight();
                    }

                    MyPaintView.this.layout(left, top, right, bottom);

                    last_x = (int) event.getRawX();
                    last_y = (int) event.getRawY();
	        		 
				}
	            break;
	        case MotionEvent.ACTION_UP:
	        	if(mode == DRAG){
		                // The lift point closes the stroke, which is then saved as a ScratchPath.
		                List<Point> ll = allPoints.get(allPoints.size() -1);
		                ll.add(p);
		                ScratchPath scratchPath = new ScratchPath(ll);
		                allScratchPath.add(scratchPath);
		            	MyPaintView.this.postInvalidate();
	        	}
	            mode = NONE;
	            break;
	        }
	        // Returning true keeps later events of the gesture coming to this listener.
	        return true;
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽高分配规则 : parent如果已经准备好精确值,则使用该值作为本view宽高;
		// 如果给的是模糊值,则遵循自定义规则分配本view的宽高.
		int widthSizeMode = MeasureSpec.getMode(widthMeasureSpec); // 宽的模式
		int widthSize = MeasureSpec.getSize(widthMeasureSpec); // 宽的大小
		int heightSizeMode = MeasureSpec.getMode(heightMeasureSpec); // 高的模式
		int heightSize = MeasureSpec.getSize(heightMeasureSpec); // 高的大小
		// A parent that gives an exact size wins; otherwise the view takes five screen sizes, so a
		// width of 1080 under AT_MOST measures 5400.
		setMeasuredDimension(widthSizeMode == MeasureSpec.EXACTLY ? widthSize : width * 5, heightSizeMode == MeasureSpec.EXACTLY ? heightSize : height * 5);

	}

	// 返回全部的笔迹
	public ArrayList<ScratchPath> getAllScratchPath() {
	    return allScratchPath;
	}

	// 返回全部的删除笔迹
	public ArrayList<ScratchPath> getRemoveScratchPath() {
	    return removeScratchPath;
	}

	// 判断是否可以执行撤销操作
	public boolean canUndo() {
	    if (allPoints.size() > 0) {
	        return true;
	    } else {
	        return false;
	    }
	}

	// 执行撤销操作
	public void undo() {
	    // Moves the last Point list and the last ScratchPath to the removed lists. The listener
	    // hears that redo is on when the removed list was empty, and that undo and strokes are off
	    // once nothing is left.
	    if (canUndo()) {
	        List<Point> list = allPoints.get(allPoints.size() - 1);
	        if(!canRedo()){
	        	mListener.onRedoStateChanged(true);
	        }
	        removePoints.add(list);
	        
	        ScratchPath scratchPath = allScratchPath.get(allScratchPath.size() - 1);
	        removeScratchPath.add(scratchPath);
	        allScratchPath.remove(scratchPath);

	        allPoints.remove(allPoints.size() - 1);
	        if(!canUndo()){
	        	mListener.onUndoStateChanged(false);
	        	mListener.onStrokesStateChanged(false);
	        }
	        MyPaintView.this.postInvalidate();
	    }
	}

	// 判断是否可以执行恢复操作
	public boolean canRedo() {
	    if (removePoints.size() > 0) {
	        return true;
	    } else {
	        return false;
	    }
	}

	// 执行恢复操作
	public void redo() {
	    // Mirror of undo: the last removed stroke goes back on top of both drawn lists, and redo
	    // is turned off once the removed list empties.
	    if (canRedo()) {
	        List<Point> list = removePoints.get(removePoints.size() - 1);
	        if(!canUndo()){
	        	mListener.onUndoStateChanged(true);
	        	mListener.onStrokesStateChanged(true);
	        } 
	        allPoints.add(list);

	        ScratchPath scratchPath = removeScratchPath.get(removeScratchPath.size() - 1);
	        allScratchPath.add(scratchPath);
	        removeScratchPath.remove(scratchPath);
	        removePoints.remove(removePoints.size() - 1);
	        if(!canRedo()){
	        	mListener.onRedoStateChanged(false);
	        } 
	        MyPaintView.this.postInvalidate();
	    }
	}
	
	// 清空所有笔迹
	public void clearAllStrokes() {
	    // Empties all four lists together, then resets all three listener states.
	    allPoints.clear();
	    removePoints.clear();
	    allScratchPath.clear();
	    removeScratchPath.clear();
	    MyPaintView.this.postInvalidate();
	    if(mListener != null){
	    	mListener.onStrokesStateChanged(false);
	    	mListener.onRedoStateChanged(false);
	    	mListener.onUndoStateChanged(false);
	    }
	}
	
	/**
	 * hasStrokes is sent the same value as canUndo, so it is true while any stroke is drawn.
	 */
	public interface UndoRedoListener{
		public void onRedoStateChanged(boolean canRedo);
		public void onUndoStateChanged(boolean canUndo);
		public void onStrokesStateChanged(boolean hasStrokes);

	}
	
	public void setUICallBackListener(UndoRedoListener l){
		this.mListener = l;
		
	}
}
