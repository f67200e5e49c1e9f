package ir.narvansoft.database;

import java.io.Serializable;

/**
 * One entry of the "dastanha" database. Serializable, so a screen can hand it to the reading
 * screen as the intent extra "thisdastan".
 */
public class Dastan implements Serializable {
	private static final long serialVersionUID = 1L;

	private final long id;
	private final String title;
	private final String summary;
	private final String content;
	private final String year;
	private final String imageName;
	private int favorite;
	private int read;

	public Dastan(long id, String title, String summary, String content, String year,
			String imageName, int favorite, int read) {
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.content = content;
		this.year = year;
		this.imageName = imageName;
		this.favorite = favorite;
		this.read = read;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getContent() {
		return content;
	}

	/** Text, since the reading screens put it straight into a TextView. */
	public String getYear() {
		return year;
	}

	/** Name of the drawable shown with the entry. */
	public String getImageName() {
		return imageName;
	}

	/** 1 when the entry is a favourite, else 0. */
	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	/** 1 once the entry has been opened, else 0. */
	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}
}
