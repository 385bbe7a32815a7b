/*
 * Snaps an item's rotation to the nearest multiple of 90 degrees while it is being rotated.
 * computeRotationDelta measures the angle between the line through the item's first two source
 * points and the line through its first two destination points, and returns a correction angle.
 * The three fields carry state between calls, so one instance must see every step of a gesture in
 * order. isRotating reports whether a snap is currently held.
 */
package com.jalralin.collagemaker.photoproc.rotation;

import android.graphics.PointF;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;

public final class RotationSnapper
{
    private boolean mTrackingLock  = true;
    private boolean mRotationLock  = true;
    private float   mTmpAngleDelta = 0f;
    
    /**
     * 计算旋转的角度。
     * 
     * @param graphicItem 需要计算旋转角度的Item。
     * @param baseRotateDegree 基本的旋转角度。
     * 
     * @return 当前需要修正的角度。
     */
    public final float computeRotationDelta(GraphicItem graphicItem, float baseRotateDegree)
    {
        PointF s0 = new PointF(graphicItem.srcPoints[0], graphicItem.srcPoints[1]); // 起始点
        PointF s1 = new PointF(graphicItem.srcPoints[2], graphicItem.srcPoints[3]); // 终点
        PointF t0 = new PointF(graphicItem.dstPoints[0], graphicItem.dstPoints[1]); // 起始点
        PointF t1 = new PointF(graphicItem.dstPoints[2], graphicItem.dstPoints[3]); // 终点

        PointF v0 = new PointF(s1.x - s0.x, s1.y - s0.y); // 矢量1
        PointF v1 = new PointF(t1.x - t0.x, t1.y - t0.y); // 矢量2
        float dot = (v0.x * v1.x + v0.y * v1.y); // 点积
        float a = v0.length();
        float b = v1.length();

        // acos gives 0 to 180 degrees, and the checks below map the result onto 0 to 360 using the
        // sign of the destination edge's y. Example: a source edge along +x and a destination edge
        // toward (1, -1) give 45, which is turned into 315.
        float rotationDegree = (float)Math.toDegrees(Math.acos(dot / (a * b)));

        float dx = t1.x - t0.x;
        float dy = t1.y - t0.y;
        if (dx < 0f && dy < 0f)
        {
            rotationDegree = 360f - rotationDegree;
        }
        else if (dx >= 0f && dy < 0f)
        {
            rotationDegree = 360f - rotationDegree;
        }
        float result = -baseRotateDegree;

        // When not tracking, an angle within 5 degrees of 0, 90, 180, 270 or 360 engages the snap,
        // and the returned delta turns the item exactly onto that angle; for example, 87 returns
        // 3. Otherwise the negated base rotation is returned.
        if (!mTrackingLock)
        {
            // If isn't tracking, try to lock to nearest right angle
            int nearestAngle = nearestRightAngle(rotationDegree, 5.0f);

            if (nearestAngle != -1) // 找到最近的角度
            {
                mTrackingLock = true;
                mRotationLock = false;
                mTmpAngleDelta = 0f;

                result = nearestAngle - rotationDegree;
            }
            else
            {
                mRotationLock = true;
            }
        }
        else
        {
            // If is tracking, try to detect lost and overlimit
            if (nearestRightAngle(rotationDegree, 8.0f) == -1)
            {
                // lost
                mTrackingLock = false;
                mTmpAngleDelta = 0f;
            }
            else
            {
                // While the snap holds, the negated base rotation is summed into mTmpAngleDelta.
                // Once that total passes 24 degrees either way, the hold is released and the
                // negated base rotation is returned instead of 0.
                mTmpAngleDelta += result;
            }

            // once the accumulated rotation exceeds the limit, stop holding the snapped angle
            if (Math.abs(mTmpAngleDelta) > 24.0f)
            {
                mRotationLock = true;
            }
            if (mRotationLock)
            {
                result = -baseRotateDegree;
            }
            else
            {
                result = 0f;
            }
        }
        return result;
    }

    public final boolean isRotating()
    {
        return !mRotationLock;
    }

    /**
     * Returns the first of 0, 90, 180, 270 and 360 that lies within range of sourceAngle, or -1
     * when none does. Example: 358 with range 5 returns 360.
     */
    private static int nearestRightAngle(float sourceAngle, float range)
    {
        final int[] rightAngles = {0, 90, 180, 270, 360};

        for (int i = 0; i < 5; ++i)
        {
            int angle = rightAngles[i];

            if (Math.abs(angle - sourceAngle) <= range)
            {
                return angle;
            }
        }
        return -1;
    }
}
