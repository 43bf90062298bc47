/*
 * Scratch-pad screen built around a MyPaintView. init loads the earlier strokes and the removed
 * strokes from the intent extras. The three buttons call undo, redo and clear on the view, and the
 * view reports back through UndoRedoListener to enable or disable each button. finish is
 * overridden, so any way of closing, including the title bar back button, returns both stroke
 * lists to the caller.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.velvalin.scanissue.model.ScratchPath;
import com.velvalin.scanissue.widget.MyPaintView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 草稿纸：接着上次的笔迹（addPoint/removePoint）书写，可撤销、恢复、清空；
 * 关闭时以结果码1把全部笔迹和撤销的笔迹交回
 */
public class SketchActivity extends BaseActivity implements View.OnClickListener, MyPaintView.UndoRedoListener {

	@ViewInject(R.id.mpv_sketch)
	MyPaintView paintView;

	@ViewInject(R.id.btn_sketch_undo)
	Button undoButton;

	@ViewInject(R.id.btn_sketch_redo)
	Button redoButton;

	@ViewInject(R.id.btn_sketch_clear)
	Button clearButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sketch;
	}

	@Override
	protected void initTitleBar() {
		setTitleText("草稿纸");
		setLeftImage(R.drawable.backimage_pressandup_bg);
	}

	@Override
	protected void init() {
		// The listener is set before setData, so any state change that setData reports already
		// reaches the buttons.
		paintView.setUICallBackListener(this);
		// getParcelableArrayListExtra returns null when an extra is absent, and setData then
		// receives null.
		ArrayList<ScratchPath> add = getIntent().getParcelableArrayListExtra("addPoint");
		ArrayList<ScratchPath> remove = getIntent().getParcelableArrayListExtra("removePoint");
		paintView.setData(add, remove);
	}

	@Override
	protected void initListeners() {
		undoButton.setOnClickListener(this);
		redoButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sketch_undo:
			paintView.undo();
			break;
		case R.id.btn_sketch_redo:
			paintView.redo();
			break;
		case R.id.btn_sketch_clear:
			paintView.clearAllStrokes();
			break;
		}
	}

	@Override
	public void onRedoStateChanged(boolean canRedo) {
		redoButton.setEnabled(canRedo);
	}

	@Override
	public void onUndoStateChanged(boolean canUndo) {
		undoButton.setEnabled(canUndo);
	}

	@Override
	public void onStrokesStateChanged(boolean hasStrokes) {
		clearButton.setEnabled(hasStrokes);
	}

	@Override
	protected void onTitleBarItemClicked(View view) {
		// Only the left title item closes the screen; other title bar clicks are ignored.
		if (view.getId() == R.id.left_layout) {
			finish();
		}
	}

	/** 无论怎样关闭都交回笔迹 */
	@Override
	public void finish() {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("addPoint", paintView.getAllScratchPath());
		data.putParcelableArrayListExtra("removePoint", paintView.getRemoveScratchPath());
		// The result code is LearningDetailActivity.REQUEST_CODE_SKETCH, not RESULT_OK, so the
		// caller must compare resultCode against that constant.
		setResult(LearningDetailActivity.REQUEST_CODE_SKETCH, data);
		super.finish();
	}
}
