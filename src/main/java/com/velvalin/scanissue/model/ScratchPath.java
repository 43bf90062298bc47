/*
 * Holds one stroke as two parallel float arrays of x and y values copied from a list of integer
 * points, so the stroke can be passed through a Parcel. The parcel constructor reads fields in the
 * order writeToParcel writes them: the point count as a double, then the x array, then the y
 * array.
 */
package com.velvalin.scanissue.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class ScratchPath implements Parcelable {
    private int pointCount;
    private float[] xCoords;
    private float[] yCoords;

  

	public static final Parcelable.Creator<ScratchPath> CREATOR = new ScratchPathCreator();
   

    /**
     * Copies each point's x and y into the same index of the two arrays; an empty list gives a
     * count of zero and two empty arrays.
     */
    public ScratchPath(List<Point> p) {
    	this.pointCount = p.size();
    	xCoords = new float [pointCount];
    	yCoords = new float [pointCount];
    	
    	for (int i = 0; i < pointCount; i++) {
    		xCoords[i] = p.get(i).x;
    		yCoords[i] = p.get(i).y;
    	}
    	LogUtils.e("p.size()---->"+pointCount);
    }
    
    public float[] getXCoords(){
    	return xCoords;
    }
    
    public float[] getYCoords(){
    	return yCoords;
    }
    
    public int getPointCount(){
    	return pointCount;
    }

   
    public ScratchPath(Parcel in) {
        // The count is written as a double, so it is read as a double and cast back;
        // readFloatArray then needs arrays of exactly the written length.
        pointCount = (int)in.readDouble();
        xCoords = new float[pointCount];
        yCoords = new float[pointCount];
        in.readFloatArray(xCoords);
        in.readFloatArray(yCoords);
        
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeDouble(pointCount);
        dest.writeFloatArray(xCoords);
        dest.writeFloatArray(yCoords);
	}
}
