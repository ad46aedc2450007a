/*
 * Finds a barcode grid in a binary image and samples it into a matrix of modules. detect() runs a
 * fixed chain of steps. The white-rectangle finder supplies four points, orderCorners and
 * orientCorners rotate them into order, and estimateFourthCorner replaces the last point.
 * expandCorners then moves all four corners out and insets them again, and sampleGrid maps the
 * resulting quadrilateral onto a grid. Every decision rests on countTransitions, which counts
 * colour changes along a straight line in the shared image, so a side's module count is its
 * transition count plus one.
 */
package barcode.detector;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;

import com.google.zxing.common.detector.WhiteRectangleDetector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

public final class BarcodeGridDetector {

    /**
     * Built once from the same image; detect() asks it for the four starting points.
     */
    private final WhiteRectangleDetector finder;
    private final BitMatrix image;

    /**
     * Any NotFoundException from building the finder is passed on, so an instance exists only when
     * that construction succeeded.
     */
    public BarcodeGridDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        this.finder = new WhiteRectangleDetector(image);
    }

    // Guesses the missing corner from two candidates and keeps the one inside the image
    // that crosses more module edges.
    private ResultPoint estimateFourthCorner(ResultPoint[] corners) {
        // The array is read as topLeft, topRight, bottomLeft, bottomRight; detect() overwrites
        // slot 3 with this method's result.
        ResultPoint topLeft = corners[0];
        ResultPoint topRight = corners[1];
        ResultPoint bottomLeft = corners[2];
        ResultPoint bottomRight = corners[3];

        int diagonal = countTransitions(topLeft, bottomRight);

        // Both helper points sit a small step from their first point toward topRight. With 3
        // transitions the scale is (3+1)<<2 = 16, so the step is 1/17 of the segment. cornerB's
        // step uses the diagonal count instead of an edge count.
        ResultPoint cornerA = extrapolate(topLeft, topRight, (countTransitions(topRight, bottomRight) + 1) << 2);
        ResultPoint cornerB = extrapolate(bottomLeft, topRight, (diagonal + 1) << 2);

        int verticalA = countTransitions(cornerA, bottomRight);
        int verticalB = countTransitions(cornerB, bottomRight);

        // Each estimate offsets bottomRight by an edge vector divided by transitions+1; a vector
        // of (-34, 0) with verticalA = 16 gives a shift of (-2, 0).
        ResultPoint estimate1 = new ResultPoint(
                bottomRight.getX() + (bottomLeft.getX() - topRight.getX()) / (verticalA + 1),
                bottomRight.getY() + (bottomLeft.getY() - topRight.getY()) / (verticalA + 1)
        );

        ResultPoint estimate2 = new ResultPoint(
                bottomRight.getX() + (topLeft.getX() - topRight.getX()) / (verticalB + 1),
                bottomRight.getY() + (topLeft.getY() - topRight.getY()) / (verticalB + 1)
        );

        // When both estimates lie in the image, the one whose lines to cornerA and cornerB cross
        // more transitions wins, and ties go to estimate2. It returns null when neither fits, and
        // detect() turns that into NotFoundException.
        if (isInside(estimate1)) {
            if (isInside(estimate2)) {
                return (countTransitions(cornerA, estimate1) + countTransitions(cornerB, estimate1) >
                        countTransitions(cornerA, estimate2) + countTransitions(cornerB, estimate2))
                        ? estimate1 : estimate2;
            }
            return estimate1;
        }

        return isInside(estimate2) ? estimate2 : null;
    }

    private ResultPoint[] orderCorners(ResultPoint[] corners) {
        // The input is taken as the cycle corners[0], corners[1], corners[3], corners[2], so slots
        // 2 and 3 swap before any comparison.
        ResultPoint p0 = corners[0];
        ResultPoint p1 = corners[1];
        ResultPoint p2 = corners[3];
        ResultPoint p3 = corners[2];

        // These four counts cover the sides of that cycle: p0-p1, p1-p2, p2-p3 and p3-p0.
        int d01 = countTransitions(p0, p1);
        int d12 = countTransitions(p1, p2);
        int d23 = countTransitions(p2, p3);
        int d30 = countTransitions(p3, p0);

        // Every branch writes a cyclic rotation of p0..p3, so neighbouring corners stay adjacent
        // in the output; this default rotation starts at p3.
        ResultPoint[] sorted = new ResultPoint[]{p3, p0, p1, p2};

        // The smaller count is carried forward. With d01=5, d12=3, d23=4, d30=6 this branch is
        // taken and d01 becomes 3. The next test, 3 > 4, fails, so d23 becomes 3, and the last
        // test, 3 > 6, also fails, giving p0, p1, p2, p3.
        if (d01 > d12) {
            sorted[0] = p0;
            sorted[1] = p1;
            sorted[2] = p2;
            sorted[3] = p3;
            d01 = d12;
        }

        if (d01 > d23) {
            sorted[0] = p1;
            sorted[1] = p2;
            sorted[2] = p3;
            sorted[3] = p0;
        } else {
            d23 = d01;
        }

        if (d23 > d30) {
            sorted[0] = p2;
            sorted[1] = p3;
            sorted[2] = p0;
            sorted[3] = p1;
        }

        return sorted;
    }

    /**
     * Mutates and returns the array it receives, reading it as tl, tr, br, bl.
     */
    private ResultPoint[] orientCorners(ResultPoint[] corners) {
        ResultPoint tl = corners[0];
        ResultPoint tr = corners[1];
        ResultPoint br = corners[2];
        ResultPoint bl = corners[3];

        // With n transitions down the left edge, c1 and c2 sit a step of 1/(4*(n+1)+1) in from tr
        // and from br along the right edge.
        int expectedHeight = (countTransitions(tl, bl) + 1) << 2;
        ResultPoint c1 = extrapolate(tr, br, expectedHeight);
        ResultPoint c2 = extrapolate(br, tr, expectedHeight);

        // The order is kept when c1-to-tl crosses fewer transitions than c2-to-bl. Otherwise,
        // including on a tie, it rotates by one so tr takes the first slot.
        if (countTransitions(c1, tl) < countTransitions(c2, bl)) {
            corners[0] = tl;
            corners[1] = tr;
            corners[2] = br;
            corners[3] = bl;
        } else {
            corners[0] = tr;
            corners[1] = br;
            corners[2] = bl;
            corners[3] = tl;
        }

        return corners;
    }

    private boolean isInside(ResultPoint point) {
        return point.getX() >= 0.0f && point.getX() < image.getWidth()
                && point.getY() > 0.0f && point.getY() < image.getHeight();
    }

    /**
     * Called from detect() as tr=a, br=b, bl=c, tl=d. So a maps to module centre (0.5, 0.5), d to
     * (w-0.5, 0.5), c to (w-0.5, h-0.5) and b to (0.5, h-0.5).
     */
    private static BitMatrix sampleGrid(BitMatrix img, ResultPoint tr, ResultPoint br,
                                        ResultPoint bl, ResultPoint tl, int w, int h) throws NotFoundException {
        GridSampler transform = GridSampler.getInstance();
        return transform.sampleGrid(img, w, h,
                0.5f, 0.5f, w - 0.5f, 0.5f, w - 0.5f, h - 0.5f, 0.5f, h - 0.5f,
                tr.getX(), tr.getY(), tl.getX(), tl.getY(), bl.getX(), bl.getY(), br.getX(), br.getY());
    }

    /**
     * Returns the point 1/(scale+1) of the way from p1 toward p2, never past it: p1=(0,0),
     * p2=(10,0), scale=4 gives (2,0).
     */
    private static ResultPoint extrapolate(ResultPoint p1, ResultPoint p2, int scale) {
        float factorX = (p2.getX() - p1.getX()) / (scale + 1);
        float factorY = (p2.getY() - p1.getY()) / (scale + 1);
        return new ResultPoint(p1.getX() + factorX, p1.getY() + factorY);
    }

    // Moves each corner one pixel away from the centre and then half a module inwards,
    // using even module counts along both edges.
    private ResultPoint[] expandCorners(ResultPoint[] corners) {
        ResultPoint a = corners[0];
        ResultPoint b = corners[1];
        ResultPoint c = corners[2];
        ResultPoint d = corners[3];

        // The first counts come from the raw corners and set the step sizes. The counts are then
        // taken again from points stepped in from a and c toward b, and rounded up to even, so 9
        // becomes 10.
        int dim1 = countTransitions(a, d) + 1;
        int dim2 = countTransitions(c, d) + 1;
        ResultPoint ab = extrapolate(a, b, dim2 << 2);
        ResultPoint cb = extrapolate(c, b, dim1 << 2);

        dim1 = countTransitions(ab, d) + 1;
        dim2 = countTransitions(cb, d) + 1;

        if ((dim1 & 1) == 1) dim1 += 1;
        if ((dim2 & 1) == 1) dim2 += 1;

        // The centroid only picks each corner's push direction.
        float centerX = (a.getX() + b.getX() + c.getX() + d.getX()) / 4.0f;
        float centerY = (a.getY() + b.getY() + c.getY() + d.getY()) / 4.0f;

        a = pushOutward(a, centerX, centerY);
        b = pushOutward(b, centerX, centerY);
        c = pushOutward(c, centerX, centerY);
        d = pushOutward(d, centerX, centerY);

        // p1 starts at a, stepped toward b by 1/(4*dim2+1), then toward d by 1/(4*dim1+1). p2 goes
        // from b toward a then c, p3 from c toward d then b, and p4 from d toward c then a. With
        // dim2 = 10 the first step is 1/41 of the edge.
        ResultPoint ba = extrapolate(a, b, dim2 << 2);
        ResultPoint cc = extrapolate(b, a, dim2 << 2);
        ResultPoint dd = extrapolate(c, d, dim2 << 2);
        ResultPoint end = extrapolate(d, c, dim2 << 2);

        ResultPoint p1 = extrapolate(ba, d, dim1 << 2);
        ResultPoint p2 = extrapolate(cc, c, dim1 << 2);
        ResultPoint p3 = extrapolate(dd, b, dim1 << 2);
        ResultPoint p4 = extrapolate(end, a, dim1 << 2);

        return new ResultPoint[]{p1, p2, p3, p4};
    }

    /**
     * Moves one pixel in x and one in y away from the centre, and a coordinate equal to the centre
     * moves +1; centre (5,5) and point (2,8) give (1,9).
     */
    private static ResultPoint pushOutward(ResultPoint point, float cx, float cy) {
        float x = point.getX();
        float y = point.getY();
        float dx = x < cx ? -1.0f : 1.0f;
        float dy = y < cy ? -1.0f : 1.0f;
        return new ResultPoint(x + dx, y + dy);
    }

    // Walks the line between the points (Bresenham) and counts black/white changes.
    private int countTransitions(ResultPoint p1, ResultPoint p2) {
        // Endpoints are truncated to int and clamped into the image, so points outside it still
        // read valid pixels.
        int x1 = Math.min(image.getWidth() - 1, Math.max(0, (int) p1.getX()));
        int y1 = Math.min(image.getHeight() - 1, Math.max(0, (int) p1.getY()));
        int x2 = Math.min(image.getWidth() - 1, Math.max(0, (int) p2.getX()));
        int y2 = Math.min(image.getHeight() - 1, Math.max(0, (int) p2.getY()));

        // Swapping axes on steep lines makes x the long axis, so each loop step advances exactly
        // one pixel along it.
        boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);

        if (steep) {
            int temp = x1;
            x1 = y1;
            y1 = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
        }

        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int error = -dx / 2;
        int ystep = y1 < y2 ? 1 : -1;
        int xstep = x1 < x2 ? 1 : -1;

        int count = 0;
        // The first pixel seeds prev and the loop stops before x2, so the end pixel is never read;
        // B,W,B,W,B from x=0 to x=4 counts 3.
        boolean prev = image.get(steep ? y1 : x1, steep ? x1 : y1);

        for (int x = x1, y = y1; x != x2; x += xstep) {
            boolean curr = image.get(steep ? y : x, steep ? x : y);
            if (curr != prev) {
                count++;
                prev = curr;
            }
            error += dy;
            if (error > 0) {
                if (y == y2) break;
                y += ystep;
                error -= dx;
            }
        }

        return count;
    }

    public DetectorResult detect() throws NotFoundException {
        ResultPoint[] finderPoints = finder.detect();
        ResultPoint[] ordered = orientCorners(orderCorners(finderPoints));

        // Slot 3 is always replaced by the estimate; when no estimate lies inside the image, no
        // grid is returned.
        ordered[3] = estimateFourthCorner(ordered);
        if (ordered[3] == null) throw NotFoundException.getNotFoundInstance();

        ResultPoint[] corners = expandCorners(ordered);

        ResultPoint a = corners[0];
        ResultPoint b = corners[1];
        ResultPoint c = corners[2];
        ResultPoint d = corners[3];

        // dimW spans the a-d side, which sampleGrid maps to the grid's top edge, and dimH spans
        // c-d, its right edge; both are rounded up to even.
        int dimW = countTransitions(a, d) + 1;
        int dimH = countTransitions(c, d) + 1;

        if ((dimW & 1) == 1) dimW++;
        if ((dimH & 1) == 1) dimH++;

        // Shapes where each side is under 7/4 of the other become square at the larger size. 18 by
        // 14 passes, since 72 < 98 and 56 < 126, so it becomes 18 by 18; 24 by 12 fails 96 < 84
        // and stays rectangular.
        if ((dimW * 4 < 7 * dimH) && (dimH * 4 < 7 * dimW)) {
            dimW = Math.max(dimW, dimH);
            dimH = dimW;
        }

        BitMatrix matrix = sampleGrid(image, a, b, c, d, dimW, dimH);
        // The expanded corners, not the finder's points, are returned with the sampled bits.
        return new DetectorResult(matrix, new ResultPoint[]{a, b, c, d});
    }
}
