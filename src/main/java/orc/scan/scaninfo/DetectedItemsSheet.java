/*
 * Bottom-sheet dialog that lists detected items, with a search box that filters them and a restart
 * button. The restart button closes the sheet and restarts scanning in whichever capture activity
 * was set. The setters must be called before the dialog is set up, since setupDialog reads the
 * items and view type once and hands them to the adapter.
 */
package orc.scan.scaninfo;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import orc.scan.scaninfo.adapter.DetectedAdapter;
import orc.scan.scaninfo.entities.DetectedItem;
import orc.scan.scaninfo.orc.OcrCaptureActivity;
import orc.scan.scaninfo.orc.barcode.BarcodeCaptureActivity;

public class DetectedItemsSheet extends BottomSheetDialogFragment {
    /**
     * Dismissing on STATE_HIDDEN means that swiping the sheet fully down also dismisses the dialog
     * fragment.
     */
    private BottomSheetBehavior.BottomSheetCallback
            mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };
    private RecyclerView recyclerView;
    private List<DetectedItem> detectedItems;
    /**
     * This list is handed to the adapter and is cleared and refilled in place on each search. The
     * adapter keeps this same reference, so it sees the new contents after notifyDataSetChanged.
     */
    private List<DetectedItem> filteredItems;
    private DetectedAdapter adapter;
    private OcrCaptureActivity ocrActivity;
    private BarcodeCaptureActivity barcodeActivity;
    private EditText searchInput;
    private int viewType;


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_detected_item, null);
        dialog.setContentView(contentView);
        // Without setDetectedItems the sheet shows an empty list rather than failing on null.
        if (detectedItems == null) {
            detectedItems = new ArrayList<>();
        }
        recyclerView = contentView.findViewById(R.id.rcvListDetected);
        searchInput = contentView.findViewById(R.id.etSearch);
        // filteredItems and adapter are assigned further down; the watcher reads them only when
        // the text changes, which happens after setup.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filteredItems.clear();
                for (DetectedItem item : detectedItems) {
                    // Matching is a case-sensitive substring test on each item's content, and an
                    // empty query restores every item; typing "ab" keeps "xabc" but drops "ABC".
                    if (s.toString().length() == 0 || item.getContent().contains(s.toString())) {
                        filteredItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        filteredItems = new ArrayList<>();
        filteredItems.addAll(detectedItems);
        adapter = new DetectedAdapter(getContext(), filteredItems);
        adapter.setViewType(viewType);
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.llRestart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the scan restarts. Either activity reference may be
                // unset, and any exception is printed rather than propagated.
                try {
                    dismiss();
                    if (ocrActivity != null) {
                        ocrActivity.restartScan();
                    }
                    if (barcodeActivity != null) {
                        barcodeActivity.restartScan();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // After setContentView, the content's parent is the sheet container, whose
        // CoordinatorLayout params carry the BottomSheetBehavior that receives the hide callback.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();

        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

    }

    public void setDetectedItems(List<DetectedItem> detectedItems) {
        this.detectedItems = detectedItems;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setOcrActivity(OcrCaptureActivity ocrActivity) {
        this.ocrActivity = ocrActivity;
    }

    public void setBarcodeActivity(BarcodeCaptureActivity barcodeActivity) {
        this.barcodeActivity = barcodeActivity;
    }
}
