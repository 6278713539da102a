/*
 * Simulates one traffic car that the player can hit. After a start delay, update moves it
 * vertically by its own speed relative to GamePlay.ySpeed and clamps it between x 500 and 800. On
 * contact with the player it costs blood, slows the player and knocks the car sideways into a
 * decelerating, possibly spinning state. When it drifts out of range it wraps to the other end and
 * reset puts it in a random lane. update with coordinates and callBackUpdate handle contact with
 * another car: the first detects the hit, and the second pushes this car away from the other.
 */
package com.landavia.CarRacing.DuaXe.object;

import com.landavia.CarRacing.DuaXe.manager.GamePlay;
import com.landavia.CarRacing.DuaXe.manager.GameSound;

public class CarDestroy {

	public float xDraw, yDraw;
	/**
	 * The four lane x positions that reset chooses from at random.
	 */
	public float pos_Reset[] = new float[4];
	public boolean isRotate;
	public int speedY, speedX;
	public int statusDie = 0;
	public int statusCar = 0;
	public boolean isDie;
	private int timeStartBegin = 0;
	public float widthCar, heightCar;
	public int rotated;
	private int speedYCar;
	private int subBoold;

	public CarDestroy(int statusCar) {
		speedY = 50;
		speedX = 0;
		rotated = 0;
		pos_Reset[0] = 575.0f;
		pos_Reset[1] = 650.0f;
		pos_Reset[2] = 700.0f;
		pos_Reset[3] = 525.0f;
		this.statusCar = statusCar;
		widthCar = 40;
		heightCar = 90;
		// statusCar 0 to 8 sets the speed given by reset and the blood lost per hit; e.g. 3 gives
		// speed 36 and damage 14, and any other value leaves both at 0.
		switch (this.statusCar) {
		case 0:
			speedYCar = 30;
			subBoold = 5;
			break;

		case 1:
			speedYCar = 32;
			subBoold = 8;
			break;
		case 2:
			speedYCar = 34;
			subBoold = 11;
			break;
		case 3:
			speedYCar = 36;
			subBoold = 14;
			break;
		case 4:
			speedYCar = 38;
			subBoold = 17;
			break;
		case 5:
			speedYCar = 40;
			subBoold = 20;
			break;
		case 6:
			speedYCar = 42;
			subBoold = 23;
			break;
		case 7:
			speedYCar = 44;
			subBoold = 26;
			break;
		case 8:
			speedYCar = 50;
			subBoold = 29;
			break;
		}
		timeStartBegin = 0;
		yDraw = -2000;
		speedX = 0;
		isDie = false;
	}

	public int update() {
		// The car stays still for 50 updates (3000 / 60) before it starts moving.
		if (timeStartBegin < 3000) {
			timeStartBegin += 60;
		} else {
			// Motion is relative to the player: with speedY 50 and ySpeed 8 the car moves up 42
			// units per update.
			yDraw -= speedY - GamePlay.ySpeed;

			if (xDraw < 500) {
				GameSound.callcollision();
				xDraw = 500;
				speedX = 0;
				speedY = 0;
				isRotate = false;
			} else if (xDraw > 800) {
				GameSound.callcollision();
				xDraw = 800;
				speedX = 0;
				speedY = 0;
				isRotate = false;
			}
			// A hit car slows by 2 per update until it stops, and it spins while its sideways
			// speed is between 11 and 29 in either direction, capped at 29.
			if (isDie) {
				statusDie++;
				if (statusDie > 16)
					statusDie = 0;

				speedY -= 2;
				if (speedY < 0) {
					speedY = 0;
					speedX = 0;
					isRotate = false;
				}
				xDraw += speedX;
				if (speedX > 10 && speedX < 30) {
					isRotate = true;
				} else if (speedX > 29) {
					speedX = 29;
				}

				if (speedX < -10 && speedX > -30) {
					isRotate = true;
				} else if (speedX < -29) {
					speedX = -29;
				}

				isDie = true;
				if (isRotate) {
					rotated += 10;
				}
				float xPlayer = GamePlay.translateX + 220;
				float yPlayer = GamePlay.translateY + 555;
				if (isCollision(xPlayer, yPlayer)) {
					GameSound.callcollision();
					AndroidMachine.callVibrator(100);
					InformationPlayer.subBoold(subBoold);
					GamePlay.ySpeed = 8.0f;
					if (yPlayer > yDraw) {
						speedY = 20;
						yDraw -= 20;
					} else {
						speedY = 20;
						yDraw += 20;
					}
					// The sideways push points away from the player, e.g. a player at x 660 and a
					// car at 640 give speedX -20.
					speedX = -((int) (xPlayer - xDraw));
				}

			} else {

				float xPlayer = GamePlay.translateX + 220;
				float yPlayer = GamePlay.translateY + 555;

				if (isCollision(xPlayer, yPlayer)) {
					GameSound.callcollision();
					AndroidMachine.callVibrator(100);
					InformationPlayer.subBoold(subBoold);
					GamePlay.ySpeed = 8.0f;
					if (yPlayer > yDraw) {
						yDraw -= 10;
					} else {
						yDraw += 10;
					}
					speedX = -((int) (xPlayer - xDraw));
					if (speedX > 10 && speedX < 30) {
						isRotate = false;
					}

					if (speedX < -10 && speedX > -30) {
						isRotate = false;
					}

					isDie = true;
				}

			}
			// Cars leaving above -800 re-enter at 1120, and those below 1200 re-enter at -780,
			// each in a new random lane and undamaged.
			if (yDraw < -800) {
				yDraw = 1120;
				reset();
			}
			if (yDraw > 1200) {
				yDraw = -780;
				reset();
			}
		}

		return 0;
	}

	/**
	 * Returns 1 when this car touches the other car's position and 0 otherwise; an undamaged car
	 * becomes damaged, stops vertically and gets a random sideways drift from -10 to 9.
	 */
	public int update(float xDrawC, float yDrawC) {
		if (isDie) {
			if (isCollision(xDrawC, yDrawC)) {
				GameSound.callcollision();
				speedY = 0;
				return 1;
			}
		} else {

			if (isCollision(xDrawC, yDrawC)) {
				GameSound.callcollision();
				speedX = -20;

				isDie = true;
				if (yDrawC < yDraw) {
					yDraw += 10;
					speedY = 0;

				} else {
					yDraw -= 10;
					speedY = 0;

				}
				speedX = AndroidMachine.random.nextInt(20) - 10;
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Moves this car 40 units sideways away from the other car and nudges it vertically apart; a
	 * damaged car also takes the other car's rotation.
	 */
	public void callBackUpdate(float xDrawC, float yDrawC, int rotatedC) {
		if (isDie) {
			if (xDrawC < xDraw) {
				xDraw += 40;
			} else {
				xDraw -= 40;
			}
			if (yDraw < yDrawC) {
				yDraw -= 20;
			} else {
				yDraw += 20;
			}

			rotated = rotatedC;
			speedY = 0;
		} else {
			if (xDrawC < xDraw) {
				xDraw += 40;
			} else {
				xDraw -= 40;
			}
			if (yDrawC < yDraw) {
				yDraw += 10;
				speedY = 0;
			} else {
				yDraw -= 10;
				speedY = 0;
			}
			speedX = AndroidMachine.random.nextInt(20) - 10;
			isDie = true;

		}
	}

	private void reset() {
		// Picks one of the four lanes at random and restores the speed set by statusCar.
		xDraw = pos_Reset[AndroidMachine.random.nextInt(4)];
		isDie = false;
		speedY = speedYCar;
		speedX = 0;
		rotated = 0;
	}

	// Box test against a 40 x 90 car footprint
	private boolean isCollision(float xOther, float yOther) {
		// Both boxes are 40 x 90, so only a box lying wholly to one side is rejected, and edges
		// that just touch still count as a hit.
		if (xOther > xDraw + 40)
			return false;
		if (xOther + 40 < xDraw)
			return false;
		if (yDraw > yOther + 90)
			return false;
		if (yDraw + 90 < yOther)
			return false;

		return true;
	}

	protected void finalize() {

	}

}
