/*
 * Filter strip: builds one preview thumbnail per filter on a background thread and shows them in a
 * horizontal list. displayThumbnail fills the static ThumbnailsManager queue with an unfiltered
 * Normal item plus one item per filter-pack entry, processes the queue, and swaps the results into
 * thumbnailItems on the UI thread. The adapter calls back onFilterSelected on this fragment, which
 * forwards the chosen filter to the outer listener.
 */
package com.obrinor.photoeditor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.photoeditor.PhotoEditorActivity;
import com.obrinor.photoeditor.R;
import com.obrinor.photoeditor.adapters.ThumbnailAdapter;
import com.obrinor.photoeditor.interfaces.FilterListFragmentListener;
import com.obrinor.photoeditor.utils.BitmapUtils;
import com.obrinor.photoeditor.utils.SpacesItemDecoration;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

public class FiltersListFragment extends Fragment implements FilterListFragmentListener {
    private FilterListFragmentListener listener;

    private RecyclerView recyclerView;
    /**
     * Shared with thumbnailAdapter by reference; after creation it is changed only on the UI
     * thread.
     */
    public List<ThumbnailItem> thumbnailItems;
    public ThumbnailAdapter thumbnailAdapter;

    public void setListener(FilterListFragmentListener listener) {
        this.listener = listener;
    }

    public FiltersListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment= inflater.inflate(R.layout.fragment_filters_list,container,false);
        // The list must exist before displayThumbnail starts. The adapter created below shares
        // this same list, which is refilled on the UI thread once the background thread is done.
        thumbnailItems=new ArrayList<>();
        displayThumbnail(PhotoEditorActivity.originalBitmap);
         // The worker's update is posted to the main thread, which is still running this method,
         // so it cannot run before thumbnailAdapter is assigned here.
         thumbnailAdapter=new ThumbnailAdapter(getActivity(),thumbnailItems,this);

        recyclerView=fragment.findViewById(R.id.filter_rv);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Converts 8 dp to pixels for the current screen density, giving 8 pixels at density 1.0
        // and 24 at density 3.0.
        int spacesDp=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacesDp));
        recyclerView.setAdapter(thumbnailAdapter);
        return fragment;
    }
    /**
     * Can be called again with a new bitmap, because each run clears the shared thumbnail queue
     * and replaces the list's contents.
     */
    public void displayThumbnail(final Bitmap originalBitmap)
    {
        Runnable r = () -> {
          Bitmap thumbImage=originalBitmap;
          // With no bitmap, the source is the asset named by pictureName at 300 by 300; otherwise
          // the bitmap is scaled to exactly 500 by 500 whatever its aspect ratio.
          if (originalBitmap==null)
              thumbImage= BitmapUtils.getBitmapFromAsset(getActivity(),300,300,PhotoEditorActivity.pictureName);
          else
              thumbImage = Bitmap.createScaledBitmap(thumbImage,500,500,true);

          // Nothing is shown when neither source yields a bitmap.
          if (thumbImage==null)
                return;
            // ThumbnailsManager is static, so without this clear any items left from an earlier
            // run would be processed again.
            ThumbnailsManager.clearThumbs();
            ThumbnailItem normalImageItem = new ThumbnailItem();
            normalImageItem.image=thumbImage;
            normalImageItem.filterName="Normal";
            ThumbnailsManager.addThumb(normalImageItem);
            try {
                List<Filter> filters = FilterPack.getFilterPack(getActivity());
                for (Filter filter : filters){
                    ThumbnailItem tI = new ThumbnailItem();
                    // Every item starts from the same source bitmap, and processThumbs produces
                    // the filtered images.
                    tI.image = thumbImage;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(getActivity());
                // The adapter's list is changed and the change signalled on the UI thread, not
                // this worker thread.
                getActivity().runOnUiThread(() -> {
                    if (thumbnailItems!=null)
                        thumbnailItems.clear();
                    thumbnailItems.addAll(thumbs);
                    thumbnailAdapter.notifyDataSetChanged();
                });
            }catch (NullPointerException ex){ex.printStackTrace();}
        };
        new Thread(r).start();
    }

    @Override
    public void onFilterSelected(Filter filter) {
        // Forwarded only when a listener has been set.
        if (listener!=null)
           listener.onFilterSelected(filter);
    }
}
