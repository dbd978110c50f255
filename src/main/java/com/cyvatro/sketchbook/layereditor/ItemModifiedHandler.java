package com.cyvatro.sketchbook.layereditor;

class ItemModifiedHandler implements OnLayerModifiedListener {
    final LayerListView list;

    ItemModifiedHandler(LayerListView list) {
        this.list = list;
    }

    @Override
    public void onLayerModified(Layer layer, LayerItemView item) {
        list.refreshAfterModify(layer);
    }
}
