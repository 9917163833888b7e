/*
 * Carries game configuration: an ad-free switch with three cost values, contBttnDelay, statistics
 * servers, a logo flag and a privacy URL. Instances come only from createInitial, because the
 * constructor is private, and they expose values through getters with no setters. isInitial marks
 * objects built by that factory rather than rebuilt from serialized data.
 */
package com.brirelin.findtheanimal.levelpack.storage;

import com.brirelin.common.storage.IGameData;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class GameData implements IGameData {

	private String newVerId;
	/**
	 * Transient, so it is left out of serialized form; only the constructor sets it true, so a
	 * copy rebuilt from serialized data reports false.
	 */
	private transient boolean isInitial = false;
	private boolean useAdFree;
	private int adFreeCost;
	private int adFreePCost;
	private int adFreePPCost;
	private int contBttnDelay;
	private List<ServerInfo> statServers;
	private boolean showVGLogo;
	private String privacyUrl;

	private GameData(boolean useAdFree, int adFreeCost, int adFreePCost, int adFreePPCost
					 , int contBttnDelay, List<ServerInfo> statServers, boolean showVGLogo, String privacyUrl) {
		isInitial = true;
		this.useAdFree = useAdFree;
		this.adFreeCost = adFreeCost;
		this.adFreePCost = adFreePCost;
		this.adFreePPCost = adFreePPCost;
		this.contBttnDelay = contBttnDelay;
		// Stores the caller's list itself, so later changes to that list show through
		// getStatServers.
		this.statServers = statServers;
		this.showVGLogo = showVGLogo;
		this.privacyUrl = privacyUrl;
	}

	public static GameData createInitial(boolean useAdFree, int adFreeCost, int adFreePCost, int adFreePPCost
								 , int contBttnDelay, List<ServerInfo> statServers, boolean showVGLogo, String privacyUrl) {
		return new GameData(useAdFree, adFreeCost, adFreePCost, adFreePPCost
				, contBttnDelay, statServers, showVGLogo, privacyUrl);
	}

	public int getAdFreeCost() {
		return adFreeCost;
	}

	public int getAdFreePCost() {
		return adFreePCost;
	}

	public int getAdFreePPCost() {
		return adFreePPCost;
	}

	public int getContBttnDelay() {
		return contBttnDelay;
	}

	@Override
	public String getNewVerId() {
		return null;
	}

	@Override
	public String getPrivacyUrl() {
		return privacyUrl;
	}

	public List<ServerInfo> getStatServers() {
		return statServers;
	}

	@Override
	public boolean isInitial() {
		return isInitial;
	}

	public boolean isShowVGLogo() {
		return showVGLogo;
	}

	public boolean isUseAdFree() {
		return useAdFree;
	}

	@Override
	public void setLostValues(IGameData gameData) {

	}
}
