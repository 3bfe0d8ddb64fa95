package net.daum.mobilead.protocol;

/**
 * Region별 경계선 변수를 관리하는 클래스
 * <pre>
 * 각 영역의 경계값과, 방향별 오프셋만큼 이동시킨 경계값을 보관한다.
 * </pre>
 */
public final class RegionBounds {

	/** 위치 기준 - 왼쪽 */
	private double left = 0.0;
	/** 위치 기준 - 위쪽 */
	private double top = 0.0;
	/** 위치 기준 - 오른쪽 */
	private double right = 0.0;
	/** 위치 기준 - 바닥 */
	private double bottom = 0.0;

	/** 위치 기준 - 센터 x */
	private double centerX = 0.0;
	/** 위치 기준 - 센터 y */
	private double centerY = 0.0;

	/** 위치 기준 - 넓이 */
	private double width = 0.0;
	/** 위치 기준 - 높이 */
	private double height = 0.0;

	/** 위치정보 경계선들 저장객체 */
	private int[][] regions;
	/** 오프셋만큼 이동시킨 경계선들 저장객체 */
	private int[][] shiftedRegions;
	/** 위치정보 방향 기준값 +/+ */
	private int[][] positiveOffsets;
	/** 위치정보 방향 기준값 -/- */
	private int[][] negativeOffsets;

	/**
	 * 경계선 배열과 오프셋 배열을 초기화하는 생성자다.
	 */
	public RegionBounds() {
		// Each row holds four bounds in the order left, top, right, bottom; the same index is used
		// in all four arrays.
		regions = new int[8][4];
		shiftedRegions = new int[8][4];

        // Row i of this table is added to regions[i]: element 0 to the left and right bounds,
        // element 1 to the top and bottom bounds.
        positiveOffsets = new int[][] {
                {0, 50000},
                {0, 50000},
                {0, 10000},
                {-70378, -136},
                {-144738, -2161},
                {23510, -111},
                {0, 50000},
                {0, 50000}
        };
        // This table is the sign-reversed twin of positiveOffsets, row by row. It is not applied
        // in this constructor.
        negativeOffsets = new int[][] {
                {0, -50000},
                {0, -50000},
                {0, -10000},
                {70378, 136},
                {144738, 2161},
                {-23510, 111},
                {0, -50000},
                {0, -50000}
        };

	    regions[0] = new int[] { 112500,    -50000, 146000,       3000     };
	    regions[1] = new int[] { 146000,    -50000, 191600,       8600     };
	    regions[2] = new int[] { 130000,    44000,  145000,       58000    };
	    regions[3] = new int[] { 532500,    437500, 557500,       462500   };
	    regions[4] = new int[] { 625000,    412500, 650000,       437500   };
	    regions[5] = new int[] { -12500,    462500, 5000,         512500   };
	    regions[6] = new int[] { 191600,    -50000, 194200,       2700     };
	    regions[7] = new int[] { 194200,    -50000, 200000,       8600     };

	    // Row 0 example: {112500, -50000, 146000, 3000} shifted by {0, 50000} becomes {112500, 0,
	    // 146000, 53000}.
	    for (int i = 0; i < regions.length; i++) {
	        // 각 경계선을 양의 방향 오프셋만큼 이동시킨다.
	        shiftedRegions[i] = regions[i].clone();
	        shiftedRegions[i][0] += positiveOffsets[i][0];
	        shiftedRegions[i][1] += positiveOffsets[i][1];
	        shiftedRegions[i][2] += positiveOffsets[i][0];
	        shiftedRegions[i][3] += positiveOffsets[i][1];
	    }
	}

}
