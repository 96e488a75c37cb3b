/*
 * Turns a list of integer menu type codes into RecyclerView rows, each with a label and an icon
 * chosen by its type, and opens a scanner screen when a row is tapped. Binding stores the row's
 * type on its holder. The click listener reads that stored type to choose between the barcode
 * capture activity and the OCR capture activity. Only the OCR activity is also passed the type.
 * Both activities start with autofocus on and flash off.
 */
package orc.scan.scaninfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import orc.scan.scaninfo.R;
import orc.scan.scaninfo.orc.OcrCaptureActivity;
import orc.scan.scaninfo.orc.barcode.BarcodeCaptureActivity;

public class QuickMenuAdapter extends RecyclerView.Adapter<QuickMenuAdapter.MenuHolder> {

    /**
     * Menu type codes, one per row, in display order. Only the caller's list reference is stored,
     * so the adapter sees any later changes to that list.
     */
    List<Integer> items;
    /**
     * Used to build the intents and to start the scanner activities.
     */
    private Context context;

    public QuickMenuAdapter(List<Integer> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public QuickMenuAdapter.MenuHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quick_menu, viewGroup, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuHolder holder, int position) {
        // The type is kept on the holder, and the listener below reads it at click time rather
        // than capturing the position. A recycled holder is rebound and gets both a new type and a
        // new listener.
        holder.menuType = items.get(position);
        holder.label.setText(getLabelRes(holder.menuType));
        holder.icon.setImageResource(getIconRes(holder.menuType));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -11 opens the barcode scanner, every other type opens the OCR scanner
                if (holder.menuType == -11) {
                    Intent intent = new Intent(context, BarcodeCaptureActivity.class);
                    intent.putExtra("AutoFocus", true);
                    intent.putExtra("UseFlash", false);
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, OcrCaptureActivity.class);
                    intent.putExtra("AutoFocus", true);
                    intent.putExtra("UseFlash", false);
                    // Only the OCR screen receives the menu type, under the key "Type".
                    intent.putExtra("Type", holder.menuType);
                    context.startActivity(intent);
                }
            }
        });
    }
    /**
     * Maps a menu type to its label string resource. Any type other than -1, -2, 2, 3 and -11 gets
     * 0.
     */
    private int getLabelRes(Integer menuType) {
        int res = 0;
        switch (menuType) {
            case -1:
                res = R.string.text_web;
                break;
            case -2:
                res = R.string.text_email;
                break;
            case 2:
                res = R.string.number_phone;
                break;
            case 3:
                res = R.string.number_card;
                break;
            case -11:
                res = R.string.bar_code;
                break;
        }
        return res;
    }

    /**
     * Uses the same five types as getLabelRes, mapped to icon drawables. Other types get 0.
     */
    private int getIconRes(Integer menuType) {
        int res = 0;
        switch (menuType) {
            case -1:
                res = R.drawable.www;
                break;
            case -2:
                res = R.drawable.icon_mail;
                break;
            case 2:
                res = R.drawable.icon_phone;
                break;
            case 3:
                res = R.drawable.icon_phone_card;
                break;
            case -11:
                res = R.drawable.icon_barcode;
                break;
        }
        return res;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's label and icon views once at creation and keeps them, along with the menu
     * type of the current binding.
     */
    public class MenuHolder extends RecyclerView.ViewHolder {
        public Integer menuType;
        private final View container;
        private final TextView label;
        private final ImageView icon;

        public MenuHolder(View container) {
            super(container);
            this.container = container;
            label = container.findViewById(R.id.tvMenu);
            icon = container.findViewById(R.id.ivMenu);
        }

    }
}
