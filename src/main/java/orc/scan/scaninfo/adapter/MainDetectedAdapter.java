/*
 * RecyclerView adapter for item rows with share, copy, call, SMS, mail and website buttons, where
 * the view type decides which are visible. Binding runs in a fixed order that later steps rely on.
 * First the mail button is hidden, then the view-type branch sets the phone panel, website or mail
 * button, and then the URL check may override the website button. The item list is kept as given,
 * not copied.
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

public class MainDetectedAdapter extends RecyclerView.Adapter {
    private final ContentParser parser;
    private List<DetectedItem> items;
    private Context context;
    /**
     * 2 shows the call and SMS panel, -1 keeps a website button that falls back to opening the raw
     * text, and -2 adds a mail button. Any other value shows share and copy, plus the website
     * button only when the text has a URL that is not an e-mail.
     */
    private int viewType;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MainDetectedViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout; visibility is set per bind from the
        // viewType field.
        return createHolder(parent, viewType);
    }

    public MainDetectedAdapter(Context context, List<DetectedItem> items){
        this.context = context;
        this.items = items;
        parser = new ContentParser();
    }

    public MainDetectedViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_main_detected, parent, false);

        return new MainDetectedViewHolder(itemView);
    }

    public void bindHolder(final MainDetectedViewHolder holder, int position) {
        holder.item = items.get(position);
        holder.contentText.setText(holder.item.getContent());

        // Call and SMS listeners are set on every bind, but the user can reach them only when the
        // phone panel is visible, which is view type 2.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL prefills the dialer with "tel:" and the text without placing the
                // call; the text is also copied.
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
                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(smsIntent);
            }
        });

        // Reset first, so the button stays hidden unless the -2 branch below shows it again.
        holder.mailButton.setVisibility(View.GONE);
        if (viewType == 2) {
            // For type 2 the website button is still decided by the URL check below.
            holder.phoneActions.setVisibility(View.VISIBLE);
        } else {
            holder.phoneActions.setVisibility(View.GONE);
            // The listener set here is replaced by the isNonEmail block below when the text has a
            // URL; the button stays visible either way.
            if (viewType == -1) {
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
            } else if (viewType == -2){
                holder.mailButton.setVisibility(View.VISIBLE);
                holder.mailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                                .parse("mailto:" +  holder.item.getContent()));
                        context.startActivity(Intent.createChooser(intent, "Send email..."));
                    }
                });
            }
        }

        // This runs after the viewType branch: the button opens the first URL found in the text,
        // and only viewType -1 keeps it when the text has none.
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
        } else if (viewType != -1) {
            holder.websiteButton.setVisibility(View.GONE);
        }

        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Sharing puts the text in both the title and body extras, then also copies it and
                // shows a toast.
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
    }

    @SuppressWarnings("deprecation")
    private void copyToClipboard(Context context, String text) {
        // Before API 11 only the text-package ClipboardManager exists; later versions store a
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

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public class MainDetectedViewHolder extends RecyclerView.ViewHolder {
        /**
         * The listeners set in bindHolder read this field at click time, so they act on the item
         * most recently bound.
         */
        public DetectedItem item;
        final TextView contentText;
        private final View shareButton;
        private final View copyButton;
        private final View phoneActions;
        private final View callButton;
        private final View smsButton;
        private final View websiteButton;
        private final View mailButton;

        public MainDetectedViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.tvContent);
            shareButton = view.findViewById(R.id.ivShare);
            copyButton = view.findViewById(R.id.ivCopy);
            phoneActions = view.findViewById(R.id.llPhoneAction);
            callButton = view.findViewById(R.id.ivCall);
            smsButton = view.findViewById(R.id.ivSMS);
            websiteButton = view.findViewById(R.id.ivWebsite);
            mailButton = view.findViewById(R.id.ivMail);
        }
    }
}
