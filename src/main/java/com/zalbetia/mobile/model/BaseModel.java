package com.zalbetia.mobile.model;

/**
 * Base of the models stored in a table keyed by _id. An id of -1 marks a model not saved yet.
 */
public class BaseModel {

    private long mId = -1;

    public BaseModel() {
    }

    /**
     * Copies the id of the given model.
     */
    public BaseModel(BaseModel model) {
        this.mId = model.mId;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }
}
