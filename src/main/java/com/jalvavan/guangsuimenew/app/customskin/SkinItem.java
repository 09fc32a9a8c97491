package com.jalvavan.guangsuimenew.app.customskin;

import com.jalvavan.framework.base.BaseEntity;

/**
 * One row of the download grid, holding up to two skins side by side.
 */
public class SkinItem extends BaseEntity {
    private DownloadSkin first;

    private DownloadSkin second;

    /**
     * @param first first 要设置的。
     */
    public void setFirst(DownloadSkin first) {
        this.first = first;
    }

    /**
     * A row is empty only when its left skin is missing. A row with just a left skin is still
     * shown.
     */
    @Override
    public boolean isEmpty() {
        return this.first == null;
    }

    /**
     * @return 返回 first。
     */
    public DownloadSkin getFirst() {
        return first;
    }

    /**
     * @param second second 要设置的。
     */
    public void setSecond(DownloadSkin second) {
        this.second = second;
    }

    /**
     * @return 返回 second。
     */
    public DownloadSkin getSecond() {
        return second;
    }

}
