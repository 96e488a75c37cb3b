/*
 * RecyclerView adapter that renders each detected item's text with share, copy and website
 * buttons, plus call and SMS buttons for view type 2. Every bind resets each listener and
 * visibility because rows are recycled. The website button relies on ContentParser.extractUrls to
 * find a link that is not an e-mail address. The item list is the caller's own instance, so the
 * caller's changes show once it notifies the adapter.
 */
package orc.scan.scaninfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import orc.scan.scaninfo.R;
import orc.scan.scaninfo.entities.DetectedItem;
import orc.scan.scaninfo.ContentParser;

public class DetectedAdapter extends RecyclerView.Adapter {
    private final ContentParser parser;
    private List<DetectedItem> items;
    private Context context;
    /**
     * Chooses the row actions at bind time: 2 adds call and SMS, and -1 lets the website button
     * open the raw text. Set it before the rows are bound.
     */
    private int viewType;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DetectedViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the same for every view type; the differences are applied in
        // bindHolder from the viewType field.
        return createHolder(parent, viewType);
    }

    public DetectedAdapter(Context context, List<DetectedItem> items){
        this.context = context;
        this.items = items;
        parser = new ContentParser();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public DetectedViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_detected, parent, false);

        return new DetectedViewHolder(itemView);
    }

    public void bindHolder(final DetectedViewHolder holder, int position) {
        // The listeners below read holder.item when clicked, so they act on whatever item the
        // holder was last bound to.
        holder.item = items.get(position);
        holder.contentText.setText(holder.item.getContent());

        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing sends the text as both title and body, then also copies it to the
                // clipboard and confirms with a toast.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TITLE, holder.item.getContent());
                share.putExtra(Intent.EXTRA_TEXT, holder.item.getContent());
                share.setType("text/plain");
                context.startActivity(share);
                copyToClipboard(context, holder.item.getContent());
                Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                copyToClipboard(context, holder.item.getContent());
                Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
            }
        });

        // Visible only when the first URL found in the text has no '@', and opens that URL. Text
        // with no URL hides the button.
        if (isNonEmail(holder.item.getContent())) {
            holder.websiteButton.setVisibility(View.VISIBLE);
            holder.websiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = parser.extractUrls(holder.item.getContent()).get(0);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            });
        } else {
            holder.websiteButton.setVisibility(View.GONE);
        }

        if (viewType == 2) {
            holder.phoneActions.setVisibility(View.VISIBLE);
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only fills in the dialer with "tel:" plus the text, so the user
                    // still places the call; the text is copied as well.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + holder.item.getContent()));
                    context.startActivity(callIntent);
                    copyToClipboard(context, holder.item.getContent());
                    Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
                }
            });
            holder.smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("smsto:" + holder.item.getContent());
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    // NEW_TASK lets the SMS intent start even when the context is not an activity.
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(smsIntent);
                }
            });

        } else {
            holder.phoneActions.setVisibility(View.GONE);
            // Checked after the isNonEmail block, so for -1 the button is shown, opening the whole
            // text, when that block hid it.
            if (viewType == -1 && holder.websiteButton.getVisibility() == View.GONE) {
                holder.websiteButton.setVisibility(View.VISIBLE);
                holder.websiteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = holder.item.getContent();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    // true when the first URL found in the text is not an e-mail address
    public boolean isNonEmail(String str) {
        boolean nonEmail = false;

        try {
            String firstUrl = parser.extractUrls(str).get(0);
            nonEmail = !firstUrl.contains("@");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nonEmail;
    }


    @SuppressWarnings("deprecation")
    private void copyToClipboard(Context context, String text) {
        // Below API 11 only the older text ClipboardManager exists; later versions store a
        // ClipData labelled "Copied Text".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Holds the row's views, looked up once, and the item the row currently shows.
     */
    public class DetectedViewHolder extends RecyclerView.ViewHolder {
        public DetectedItem item;
        final TextView contentText;
        private final View shareButton;
        private final View copyButton;
        private final View phoneActions;
        private final View callButton;
        private final View smsButton;
        private final View websiteButton;

        public DetectedViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.tvContent);
            shareButton = view.findViewById(R.id.ivShare);
            copyButton = view.findViewById(R.id.ivCopy);
            phoneActions = view.findViewById(R.id.llPhoneAction);
            callButton = view.findViewById(R.id.ivCall);
            smsButton = view.findViewById(R.id.ivSMS);
            websiteButton = view.findViewById(R.id.ivWebsite);
        }
    }
}
