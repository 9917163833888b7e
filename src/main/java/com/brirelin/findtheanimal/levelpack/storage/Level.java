/*
 * Describes one level: a background, an author and author link, plus its LevelItem list, whose
 * found state drives the derived counts. getFoundCount and isAllItemsFound rescan the items on
 * each call, so neither keeps a cached result.
 */
package com.brirelin.findtheanimal.levelpack.storage;

import com.brirelin.template.levelpack.storage.ILevel;

import java.util.List;

public class Level implements ILevel {

	private String bg;
	private String author;
	private List<LevelItem> items;
	private String authorLink;

	public String getAuthor() {
		return author;
	}

	public String getAuthorLink() {
		return authorLink;
	}

	@Override
	public String getBg() {
		return bg;
	}
	
	public int getFoundCount() {
		int count = 0;
		// items must be set first; a null list throws NullPointerException here and in
		// isAllItemsFound.
		for (LevelItem item : items) {
			if (item.isFound()) {
				count++;
			}
		}
		return count;
	}

	public List<LevelItem> getItems() {
		return items;
	}
	
	public boolean isAllItemsFound() {
		for (LevelItem item : items) {
			if (!item.isFound()) {
				return false;
			}
		}
		// An empty item list counts as all found.
		return true;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorLink(String authorLink) {
		this.authorLink = authorLink;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public void setItems(List<LevelItem> itemsList) {
		this.items = itemsList;
	}
	
	@Override
	public String toString() {
		return "Level{" +
				"bg='" + bg + '\'' +
				", author='" + author + '\'' +
				", items=" + items +
				", authorLink='" + authorLink + '\'' +
				'}';
	}
}
