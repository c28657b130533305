/*
 * Represents one group node of a vector drawable tree. It holds rotation, pivot, scale and
 * translation, a local Matrix built from them, and a list of child groups and paths. Values come
 * from XML through inflate, which reads a styled attribute array and rebuilds the matrix; each
 * setter also rebuilds it, but only when the value changes. The copy constructor deep-copies a
 * whole subtree and registers every named group and path in a shared map, so callers can find
 * copied nodes by name.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.support.v4.content.res.TypedArrayUtils;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class VectorGroup {
    public int changingConfigurations;
    /**
     * Holds VectorGroup, FullVectorPath or ClipVectorPath objects; the copy constructor throws on
     * any other type.
     */
    public final ArrayList<Object> children;
    final Matrix localMatrix;
    private float pivotX;
    private float pivotY;
    float rotation;
    private float scaleX;
    private float scaleY;
    /**
     * This class only creates it as an identity matrix and never updates it.
     */
    final Matrix stackedMatrix;
    /**
     * The copy constructor assigns the same array reference, so copies share it; inflate resets it
     * to null.
     */
    private int[] themeAttrs;
    private float translateX;
    private float translateY;

    private String groupName = null;

    public VectorGroup() {
        this.stackedMatrix = new Matrix();
        this.children = new ArrayList<>();
        this.rotation = 0.0f;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.localMatrix = new Matrix();
    }

    /**
     * Copies the scalar fields and matrix values, then recurses into child groups and copies paths
     * with their own copy constructors. Named nodes go into targetsMap, a group before its
     * children. With duplicate names, the node copied last in depth-first order wins.
     */
    public VectorGroup(VectorGroup copyPath, ArrayMap<String, Object> targetsMap) {
        // These identity defaults are overwritten from copyPath below.
        this.stackedMatrix = new Matrix();
        this.children = new ArrayList<>();
        this.rotation = 0.0f;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.localMatrix = new Matrix();
        this.rotation = copyPath.rotation;
        this.pivotX = copyPath.pivotX;
        this.pivotY = copyPath.pivotY;
        this.scaleX = copyPath.scaleX;
        this.scaleY = copyPath.scaleY;
        this.translateX = copyPath.translateX;
        this.translateY = copyPath.translateY;
        this.themeAttrs = copyPath.themeAttrs;
        this.groupName = copyPath.groupName;
        this.changingConfigurations = copyPath.changingConfigurations;
        if (this.groupName != null) {
            targetsMap.put(this.groupName, this);
        }
        // set copies the values into this group's own Matrix, so later changes to either matrix
        // leave the other alone.
        this.localMatrix.set(copyPath.localMatrix);
        ArrayList<Object> children = copyPath.children;
        for (int i = 0; i < children.size(); i++) {
            Object copyChild = children.get(i);
            if (copyChild instanceof VectorGroup) {
                VectorGroup copyGroup = (VectorGroup) copyChild;
                this.children.add(new VectorGroup(copyGroup, targetsMap));
            } else {
                VectorPath path;
                if (copyChild instanceof FullVectorPath) {
                    path = new FullVectorPath((FullVectorPath) copyChild);
                } else if (copyChild instanceof ClipVectorPath) {
                    path = new ClipVectorPath((ClipVectorPath) copyChild);
                } else {
                    throw new IllegalStateException("Unknown object in the tree!");
                }
                this.children.add(path);
                // Paths without a name are copied but not registered in targetsMap.
                if (path.pathName != null) {
                    targetsMap.put(path.pathName, path);
                }
            }
        }
    }

    public String getGroupName() {
        return this.groupName;
    }

    public Matrix getLocalMatrix() {
        return this.localMatrix;
    }

    /**
     * The TypedArray is recycled right after reading, so it must not be kept past this call.
     */
    public void inflate(Resources r, AttributeSet attrs, Resources.Theme theme, XmlPullParser parser) {
        TypedArray a = TypedArrayUtils.obtainAttributes(r, theme, attrs, VectorStyleable.GROUP);
        updateFromTypedArray(a, parser);
        a.recycle();
    }

    /**
     * Each read passes the current value as its default, so attributes absent from the XML keep
     * their values. The group name is replaced only when present. Pivots are read by index alone;
     * the other values go through getNamedFloat with the parser and an attribute name.
     */
    private void updateFromTypedArray(TypedArray a, XmlPullParser parser) {
        this.themeAttrs = null;
        this.rotation = TypedArrayUtils.getNamedFloat(a, parser, "rotation", 5, this.rotation);
        this.pivotX = a.getFloat(1, this.pivotX);
        this.pivotY = a.getFloat(2, this.pivotY);
        this.scaleX = TypedArrayUtils.getNamedFloat(a, parser, "scaleX", 3, this.scaleX);
        this.scaleY = TypedArrayUtils.getNamedFloat(a, parser, "scaleY", 4, this.scaleY);
        this.translateX = TypedArrayUtils.getNamedFloat(a, parser, "translateX", 6, this.translateX);
        this.translateY = TypedArrayUtils.getNamedFloat(a, parser, "translateY", 7, this.translateY);
        String groupName = a.getString(0);
        if (groupName != null) {
            this.groupName = groupName;
        }
        updateLocalMatrix();
    }

    /**
     * The order of post calls matters. It moves the pivot to the origin, scales, rotates about the
     * origin, then moves back by the pivot plus the translation. Example: pivot (10,10), scale 2,
     * no rotation or translation maps (15,10) to (5,0), then (10,0), then (20,10), while the pivot
     * itself stays at (10,10).
     */
    private void updateLocalMatrix() {
        this.localMatrix.reset();
        this.localMatrix.postTranslate(-this.pivotX, -this.pivotY);
        this.localMatrix.postScale(this.scaleX, this.scaleY);
        this.localMatrix.postRotate(this.rotation, 0.0f, 0.0f);
        this.localMatrix.postTranslate(this.translateX + this.pivotX, this.translateY + this.pivotY);
    }

    public float getRotation() {
        return this.rotation;
    }

    /**
     * Setters skip the rebuild only on exact float equality. A NaN never equals itself, so setting
     * NaN rebuilds every time.
     */
    public void setRotation(float rotation) {
        if (rotation != this.rotation) {
            this.rotation = rotation;
            updateLocalMatrix();
        }
    }

    public float getPivotX() {
        return this.pivotX;
    }

    public void setPivotX(float pivotX) {
        if (pivotX != this.pivotX) {
            this.pivotX = pivotX;
            updateLocalMatrix();
        }
    }

    public float getPivotY() {
        return this.pivotY;
    }

    public void setPivotY(float pivotY) {
        if (pivotY != this.pivotY) {
            this.pivotY = pivotY;
            updateLocalMatrix();
        }
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(float scaleX) {
        if (scaleX != this.scaleX) {
            this.scaleX = scaleX;
            updateLocalMatrix();
        }
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(float scaleY) {
        if (scaleY != this.scaleY) {
            this.scaleY = scaleY;
            updateLocalMatrix();
        }
    }

    public float getTranslateX() {
        return this.translateX;
    }

    public void setTranslateX(float translateX) {
        if (translateX != this.translateX) {
            this.translateX = translateX;
            updateLocalMatrix();
        }
    }

    public float getTranslateY() {
        return this.translateY;
    }

    public void setTranslateY(float translateY) {
        if (translateY != this.translateY) {
            this.translateY = translateY;
            updateLocalMatrix();
        }
    }
}
