package com.cyvatro.sketchbook.layereditor;

class ItemSelectedHandler implements OnLayerSelectedListener {
    final LayerListView list;

    ItemSelectedHandler(LayerListView list) {
        this.list = list;
    }

    @Override
    public void onLayerSelected(Layer layer, LayerItemView item) {
        list.selectLayer(layer);
    }
}
