/*
 * Brush settings panel that turns the user's choices into calls on a BrushFragmentListener.
 * onCreateView wires the size and opacity seek bars, the palette list, the color-picker button and
 * the toggle to this fragment's own callbacks, and each callback forwards one value to the
 * listener if one is set. The listener must be given through setListener before the view is built
 * if it is to receive the starting size and opacity.
 */
package com.obrinor.photoeditor.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.photoeditor.R;
import com.obrinor.photoeditor.adapters.ColorAdapter;
import com.obrinor.photoeditor.interfaces.BrushFragmentListener;
import com.obrinor.photoeditor.tools.ColorPicker;

import java.util.ArrayList;
import java.util.List;

public class BrushFragment extends Fragment implements ColorAdapter.onColorAdapterListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Receives every brush change; while it is null, all changes are dropped without error.
     */
    private BrushFragmentListener listener;
    private RecyclerView recyclerView;
    private ColorAdapter colorAdapter;
    private SeekBar seekBar_size , seekBar_opacity;
    private ToggleButton toggleButton;

    public void setListener(BrushFragmentListener listener) {
        this.listener = listener;
    }

    public BrushFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment= inflater.inflate(R.layout.fragment_brush,container,false);
        seekBar_size=fragment.findViewById(R.id.seekbar_brush_size);
        seekBar_opacity=fragment.findViewById(R.id.seekbar_brush_opacity);
        // Opacity uses the range 0 to 100 and starts full, which matches the value 100 sent to the
        // listener below.
        seekBar_opacity.setProgress(100);
        seekBar_opacity.setMax(100);
        recyclerView=fragment.findViewById(R.id.brush_rv);
        toggleButton=fragment.findViewById(R.id.brush_btn);
        Button button=fragment.findViewById(R.id.pick_color);
        // The picker's result and palette taps both arrive in onSelectedColor, so both paths
        // report a color the same way.
        button.setOnClickListener(view -> new ColorPicker(getContext(), this::onSelectedColor));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        // The adapter gets this fragment as its callback and reports each tapped palette entry
        // through onSelectedColor.
        colorAdapter =new ColorAdapter(getActivity(),getColorList(),this,false);
        recyclerView.setAdapter(colorAdapter);
        seekBar_size.setOnSeekBarChangeListener(this);
        seekBar_opacity.setOnSeekBarChangeListener(this);
        toggleButton.setOnCheckedChangeListener(this);
        // Starting values are pushed each time the view is created, so the listener's brush
        // matches the controls; if no listener was set by then, nothing is sent.
        if (listener!=null) {
            listener.onBrushSizeChanged(10);
            listener.onBrushOpacityChanged(100);
        }

        return fragment;
    }
    /**
     * Fixed palette in display order, one entry per parseColor call; a new list is built on each
     * call.
     */
    private List<Integer> getColorList(){
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#000000"));
        colorList.add(Color.parseColor("#ffffff")); // white
        colorList.add(Color.parseColor("#aa3939"));
        colorList.add(Color.parseColor("#ffb2b2"));
        colorList.add(Color.parseColor("#c6e3ff"));
        colorList.add(Color.parseColor("#390071")); //dark purple
        colorList.add(Color.parseColor("#244c96"));
        colorList.add(Color.parseColor("#ca94bd")); // "rose quartz"
        colorList.add(Color.parseColor("#a95292")); //Byzantium deep pink
        colorList.add(Color.parseColor("#662f64")); // deep purple
        colorList.add(Color.parseColor("#cd7f32")); //bronze
        colorList.add(Color.parseColor("#ffd700")); // gold
        colorList.add(Color.parseColor("#0000ff"));
        colorList.add(Color.parseColor("#98ff98"));
        colorList.add(Color.parseColor("#c0c0c0"));
        return colorList;
    }

    @Override
    public void onSelectedColor(int color) {
        if (listener!=null)
            listener.onBrushColorChanged(color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // One callback serves both seek bars, and the view id picks which listener method gets the
        // raw progress. Opacity 0 to 100 therefore passes through unchanged, and both drags and
        // setProgress calls land here.
        if (listener!=null)
           switch (seekBar.getId())
           {
               case R.id.seekbar_brush_size :
                   listener.onBrushSizeChanged(progress);
                   break;
               case R.id.seekbar_brush_opacity :
                   listener.onBrushOpacityChanged(progress);
                   break;
           }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The toggle's checked state is forwarded unchanged as the brush state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (listener!=null)
            listener.onBrushStateChanged(b);
    }
}
