package com.jalvavan.guangsuimenew.app.customskin;

/**
 * 皮肤基类
 */
public abstract class BaseSkin {
    /**
     * Base type for a skin entry: a storage path, a preview path, a name, a numeric skin id and a
     * type. Subclasses add their own fields.
     */
    private String path;//本地存储路径
    private String previewPath;
    private String name;
    private int skinId;
    private int type;

    /**
     * 是否是用户自定义皮肤
     */
    public boolean isCustom() {
        // Subclasses override this to mark user-made skins. The base type always reports false.
        return false;
    }

    /**
     * @return 返回 type。
     */
    public int getType() {
        return type;
    }

    /**
     * @param type type 要设置的。
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param name name 要设置的。
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return 返回 skinId。
     */
    public int getSkinId() {
        return skinId;
    }

    /**
     * @param skinId skinId 要设置的。
     */
    public void setSkinId(int skinId) {
        this.skinId = skinId;
    }

    /**
     * @param previewPath previewPath 要设置的。
     */
    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    /**
     * @return 返回 name。
     */
    public String getName() {
        return name;
    }

    /**
     * @param path path 要设置的。
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return 返回 previewPath。
     */
    public String getPreviewPath() {
        return previewPath;
    }

    /**
     * @return 返回 path。
     */
    public String getPath() {
        return path;
    }

}
