package com.mivorio.dev623845.app718700;

public interface ItemClickListener {
    void onItemClick(int position);
}
