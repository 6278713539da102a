package com.landavia.CarRacing.DuaXe.object;

public class Rectange {
	// Toa do cua hinh chu nhat
	float xB, yB, xF, yF;

	// Khoi taoo hinh chu nhaa voi diem dau va diem cuoi
	public Rectange(float xB, float yB, float xF, float yF) {
		super();
		this.xB = xB;
		this.yB = yB;
		this.xF = xF;
		this.yF = yF;
	}

	// bBIEN XAC DINH DIEM DO CO NAM TRONG HINH CHU NHAT DO KHONG
	public boolean inRectange(float x, float y) {
		return (x > xB && x < xF && y > yB && y < yF);
	}
}
