/*
 * Shows AudioModel entries in a RecyclerView, one row per entry with the audio's name and a
 * download icon. onCreateViewHolder inflates the item layout, and onBindViewHolder passes the
 * entry at each position to ViewHolder.bind. bind sets the icon's visibility and sends taps to the
 * host's listener.
 */
package com.teltevo.justsleep_rain.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltevo.justsleep_rain.R;
import com.teltevo.justsleep_rain.models.AudioModel;

import java.util.ArrayList;

public class DownloadMusicAdapter extends RecyclerView.Adapter<DownloadMusicAdapter.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads that same list;
     * passing null makes getItemCount throw.
     */
    private ArrayList<AudioModel> mListAudio = new ArrayList<>();
    private DownloadMusicAdapterListener mListener;

    public DownloadMusicAdapter(ArrayList<AudioModel> pLlistAudio, DownloadMusicAdapterListener pListener) {
        mListAudio = pLlistAudio;
        mListener = pListener;
    }

    @Override
    public int getItemCount() {
        return mListAudio.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mListAudio.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_music, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvSongName;
        private ImageView mBtnDownload;
        private View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mTvSongName = (TextView) mView.findViewById(R.id.tv_song_name);
            mBtnDownload = (ImageView) mView.findViewById(R.id.btn_download);
        }

        public void bind(final AudioModel audio, int position) {
            // Entries marked as existing hide the download icon. The else branch is needed because
            // a recycled row may still carry the previous entry's visibility.
            if (audio.isExist()) {
                mBtnDownload.setVisibility(View.GONE);
            } else {
                mBtnDownload.setVisibility(View.VISIBLE);
            }

            mTvSongName.setText(audio.getName());
            // The icon and the whole row both report the same audio through onItemClick. Listeners
            // are replaced on every bind, so a recycled row never reports an older entry.
            mBtnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(audio);
                }
            });
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(audio);
                }
            });
        }
    }

    /**
     * Implemented by the host to react to taps on a row, receiving that row's AudioModel.
     */
    public interface DownloadMusicAdapterListener {
        void onDownloadButtonClick(AudioModel audio);

        void onItemClick(AudioModel audio);
    }
}
