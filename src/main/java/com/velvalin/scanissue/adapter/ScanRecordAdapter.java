/*
 * Shows scan history grouped into sections. It also has an edit mode for selecting and deleting
 * records, and a collect toggle that is handed to a listener. notifyDataChanged refills the three
 * collections the adapter owns, and the section and row methods read only those collections. The
 * selection lives in checkScanResultMap, keyed by QR code. The row checkboxes, chooseAll,
 * setAdapterModel and deleteItem all change it and report counts through SelectionCallback.
 * deleteScanResult removes the selected records from the database and leaves edit mode, but the
 * rows shown change only when new data arrives through notifyDataChanged.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.SubjectNameUtils;
import com.velvalin.scanissue.widget.pinnedheaderlistview.SectionedBaseAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.data.Data3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sectioned list of scan records. Each key in datas.getValue1() looks up that section's rows in datas.getValue2().
 * datas.getValue3() is the flat list used for select-all and the post-delete count.
 */
public class ScanRecordAdapter extends SectionedBaseAdapter implements
        IDataAdapter<Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>>> {

    /**
     * The constructor points this holder at the three collections below, and notifyDataChanged
     * refills them in place, so the object getData returns keeps the same instances across
     * updates.
     */
    Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>> datas = new Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>>();
    private List<String> value1 = new ArrayList<String>();
    private Map<String, List<ScanResult>> value2 = new HashMap<String, List<ScanResult>>();
    private List<ScanResult> value3 = new ArrayList<ScanResult>();
    /**
     * Because the selection is keyed by QR code, two records that share a code share one checked
     * state and count once.
     */
    Map<String, ScanResult> checkScanResultMap = new HashMap<String, ScanResult>();
    private Map<String, ScanResult> scanResultMap = new HashMap<String, ScanResult>();
    private Map<String, Integer> positionMap = new HashMap<String, Integer>();

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the holder of the row bound most recently; initUIState and changeCollectUIState act on
     * it.
     */
    ScanRecordViewHolder viewHolder;
    private Calendar calendar;
    private SimpleDateFormat format;
    private DbUtils db;
    CollectListener collectCallback;
    /**
     * Read in getItemView to show or hide every row's checkbox.
     */
    boolean isEdit;
    SelectionCallback uiCallBack;

    public interface CollectListener {
        void onCollectClick(ScanResult scanResult);
    }

    public ScanRecordAdapter(Context context) {
        this.context = context;

        datas.setValue1(value1);
        datas.setValue2(value2);
        datas.setValue3(value3);

        inflater = LayoutInflater.from(context);
        calendar = Calendar.getInstance();
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        db = LibraryFactory.createDbUtils(context);

        if (datas != null && datas.getValue3() != null) {
            for (int i = 0; i < datas.getValue3().size(); i++) {
                scanResultMap.put(datas.getValue3().get(i).getQrCode(), datas.getValue3().get(i));
            }

        }
    }

    @Override
    public Object getItem(int section, int position) {
        Object item = null;
        if (datas != null && datas.getValue1() != null) {
            // The section must be below datas.getValue1().size(), or get throws. A position past that
            // section's list returns null.
            String key = datas.getValue1().get(section);
            if (datas.getValue2().get(key) != null) {
                if (datas.getValue2().get(key).size() > position) {
                    List<ScanResult> items = datas.getValue2().get(key);
                    item = items.get(position);
                }
            }
        }
        return item;
    }

    public List<ScanResult> getScanResultList() {
        List<ScanResult> items = null;
        if (datas != null && datas.getValue3() != null) {
            items = datas.getValue3();
        }
        return items;
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within its section, so ids repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return datas.getValue1().size();
    }

    @Override
    public int getCountForSection(int section) {
        // A section key that has no row list in the map gives a section with zero rows.
        String key = datas.getValue1().get(section);
        List<ScanResult> items = datas.getValue2().get(key);
        return items == null ? 0 : items.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scan_history, parent, false);
            viewHolder = new ScanRecordViewHolder();
            viewHolder.subjectIcon = (ImageView) convertView.findViewById(R.id.iv_scan_record_subject_icon);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_scan_record_time);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_scan_record_title);
            viewHolder.subjectView = (TextView) convertView.findViewById(R.id.tv_scan_record_subject);
            viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_scan_record_video);
            viewHolder.qrCodeView = (TextView) convertView.findViewById(R.id.tv_scan_record_qrcode);
            viewHolder.collectIcon = (ImageView) convertView.findViewById(R.id.iv_scan_record_collect);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.scan_record_checked);
            viewHolder.separateLine = (LinearLayout) convertView.findViewById(R.id.ll_scan_record_separate_line);
            viewHolder.collectContainer = (LinearLayout) convertView.findViewById(R.id.iv_scan_record_collect_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScanRecordViewHolder) convertView.getTag();
        }
        // The last row of a section hides its divider. Example: in a 3-row section, position 2
        // hides it and positions 0 and 1 show it.
        if (position == getCountForSection(section) - 1) {
            viewHolder.separateLine.setVisibility(View.GONE);
        } else {
            viewHolder.separateLine.setVisibility(View.VISIBLE);
        }
        // The position comes from getCountForSection, so getItem finds a row here.
        final ScanResult scanResult = (ScanResult) getItem(section, position);
        initUIState(scanResult);
        // The listener is detached before the stored state is restored. Otherwise setChecked on a
        // recycled row would fire the previous row's listener and change the selection for the
        // wrong record.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        if (checkScanResultMap.containsKey(scanResult.getQrCode())) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The new listener captures this row's record. Each toggle adds or removes its QR code and
        // reports the new map size with isChooseAll false.
        viewHolder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkScanResultMap.put(scanResult.getQrCode(), scanResult);
                } else {
                    checkScanResultMap.remove(scanResult.getQrCode());
                }
                if (uiCallBack != null) {
                    uiCallBack.updateCheckedCount(false, checkScanResultMap.size());
                }
            }
        });
        viewHolder.collectContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectCallback != null) {
                    // The collected flag changes when the request succeeds. Without a callback,
                    // a tap changes nothing.
                    collectCallback.onCollectClick(scanResult);
                }
            }
        });
        return convertView;
    }

    /**
     * Sets the icon on the last-bound holder and then rebinds every row. initUIState redraws each
     * icon from the record's collected flag, so the final look follows the data.
     */
    public void changeCollectUIState(boolean isCollected) {
        viewHolder.collectIcon.setImageResource(isCollected ? R.mipmap.bg_scan_record_collected
                : R.mipmap.bg_scan_record_uncollected);
        notifyDataSetChanged();
    }

    private void initUIState(ScanResult scanResult) {
        // A scan type of 2 hides the collect icon, and the check below also hides the video icon
        // for that type.
        if (scanResult.getScan_type() == 2) {
            viewHolder.collectIcon.setVisibility(View.GONE);
        } else {
            viewHolder.collectIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.collectIcon.setImageResource(scanResult.isCollected() ? R.mipmap.bg_scan_record_collected
                : R.mipmap.bg_scan_record_uncollected);
        if (scanResult.isHasVideoInfo() == true
                && scanResult.getScan_type() != 2) {
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoIcon.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(scanResult.getSource());
        // Takes the text after the first space and keeps its first five characters. For a value in
        // the "yyyy-MM-dd HH:mm:ss" form ending in " 14:35:20", it shows "14:35". A value with no
        // space throws here.
        viewHolder.timeView.setText(scanResult.getScanTime().split(" ")[1].substring(0, 5));
        // A missing QR code shows as empty text.
        viewHolder.qrCodeView.setText(scanResult.getQrCode() != null ? scanResult.getQrCode() : "");
        setScanRecordSubjectColor(viewHolder.subjectView, viewHolder.subjectIcon, scanResult.getSubject());

    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        ScanRecordViewHolder headerHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sectionheader_time, parent, false);
            headerHolder = new ScanRecordViewHolder();
            headerHolder.sectionTimeView = (TextView) convertView.findViewById(R.id.tv_video_collection_time);
            headerHolder.sectionLineView = (TextView) convertView.findViewById(R.id.tv_video_collection_line);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (ScanRecordViewHolder) convertView.getTag();
        }

        // The header shows the section key itself. The bound check leaves a recycled header's old
        // text in place if the section is out of range.
        if (section < datas.getValue1().size()) {
            headerHolder.sectionTimeView.setText("" + datas.getValue1().get(section));
        }
        // The line view in the header layout is always hidden in this list.
        headerHolder.sectionLineView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void notifyDataChanged(Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>> data,
            boolean isRefresh) {
        // Each incoming collection is copied into the adapter's own one. isRefresh does not affect
        // this: every call replaces all three contents.
        datas.getValue1().clear();
        datas.getValue1().addAll(data.getValue1());
        datas.getValue2().clear();
        datas.getValue2().putAll(data.getValue2());
        datas.getValue3().clear();
        datas.getValue3().addAll(data.getValue3());

        notifyDataSetChanged();
    }

    @Override
    public Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>> getData() {
        return datas;
    }

    private static class ScanRecordViewHolder {
        TextView sectionLineView;
        TextView sectionTimeView;
        ImageView subjectIcon;
        TextView timeView;
        TextView titleView;
        TextView subjectView;
        ImageView videoIcon;
        TextView qrCodeView;
        ImageView collectIcon;
        CheckBox checkBox;
        LinearLayout separateLine;
        LinearLayout collectContainer;
        ScanResult scanResult;
    }

    /**
     * 设置学科名称、文字颜色和图标
     */
    private void setScanRecordSubjectColor(TextView subjectView, ImageView iconView, String subject) {
        // A color of -1 from SubjectNameUtils hides the subject text; the icon is decided
        // separately in setSubjectIcon.
        subjectView.setText(SubjectNameUtils.getSubjectName(subject));
        int subjectColor = SubjectNameUtils.getSubjectColor(subject);
        if (subjectColor != -1) {
            subjectView.setVisibility(View.VISIBLE);
            subjectView.setTextColor(context.getResources().getColor(subjectColor));
        } else {
            subjectView.setVisibility(View.GONE);
        }
        setSubjectIcon(iconView, subjectColor, subject);
    }

    public void setSubjectIcon(ImageView icon, int subjectColor, String subject) {
        int iconId = SubjectNameUtils.getSubjectIcon(subject);
        // An icon id of -1 hides the icon, and any other id is shown as an image resource.
        if (iconId != -1) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconId);
        } else {
            icon.setVisibility(View.GONE);
        }

    }

    public void setCollectCallback(CollectListener collectCallback) {
        this.collectCallback = collectCallback;
    }

    public interface SelectionCallback {
        public void updateCheckedCount(boolean isChooseAll, int checkCount);

        public void setSelectAll(boolean isChooseAll);

        public void setEditMode(boolean isEdit);

        public boolean isAllSelected();

        public void setCollectVisible(boolean isVisible);

        public void setDeleteVisible(boolean isVisible);
    }

    public boolean getIsEdit() {
        return this.isEdit;
    }

    public void setUIListener(SelectionCallback callback) {
        this.uiCallBack = callback;
    }

    /**
     * Flips edit mode and drops any selection. The callback is told that nothing is selected and
     * that the mode changed, then the rows are redrawn to show or hide the checkboxes.
     */
    public void setAdapterModel() {
        isEdit = !isEdit;
        if (uiCallBack != null) {
            uiCallBack.setSelectAll(false);
            uiCallBack.updateCheckedCount(false, 0);
            uiCallBack.setEditMode(isEdit);
        }
        checkScanResultMap.clear();
        notifyDataSetChanged();
    }

    // 全部选取按钮

    public void chooseAll(boolean isChooseALL) {
        // The argument is the current all-selected state: true clears the selection, and false
        // selects every record in the flat list. Example: 5 records with distinct QR codes report
        // a count of 5, but two records sharing one code count once.
        if (isChooseALL) {
            if (uiCallBack != null) {
                uiCallBack.setSelectAll(false);
                uiCallBack.updateCheckedCount(false, 0);
            }
            checkScanResultMap.clear();
        } else {
            for (ScanResult result : datas.getValue3()) {
                checkScanResultMap.put(result.getQrCode(), result);
            }
            if (uiCallBack != null) {
                uiCallBack.setSelectAll(true);
                uiCallBack.updateCheckedCount(true, checkScanResultMap.size());
            }
        }
        notifyDataSetChanged();
    }

    // 删除操作模块
    public void deleteScanResult() {
        try {
            // If a database delete throws, the exception is only printed. Entries not yet reached
            // stay selected, and edit mode is not reset.
            deleteItem(checkScanResultMap);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void deleteItem(Map<String, ScanResult> scanResultMap) throws DbException {
        if (scanResultMap != null) {
            Iterator<Map.Entry<String, ScanResult>> scanResults = scanResultMap.entrySet().iterator();
            while (scanResults.hasNext()) {
                ScanResult scanResult = scanResults.next().getValue();
                // Removing through the iterator empties the selection map as the loop goes,
                // without a concurrent modification error. Each entry is removed before its
                // database delete runs.
                scanResults.remove();
                // Deletes every stored ScanResult whose qrCode column equals this record's code,
                // so duplicates of that code are removed together.
                db.delete(ScanResult.class, WhereBuilder.b("qrCode", "=", scanResult.getQrCode()));
            }
            // Deleting always ends edit mode, and the callback is told that the selection is empty
            // and that edit mode is off.
            isEdit = false;
            if (uiCallBack != null) {
                uiCallBack.setSelectAll(false);
                uiCallBack.updateCheckedCount(false, 0);
                uiCallBack.setEditMode(false);
                // This counts datas.getValue3(), which the deletes above do not shrink.
                int scanResultCounts = datas.getValue3().size();
                if (scanResultCounts == 0) {
                    uiCallBack.setDeleteVisible(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
