package solrano.base.bll;

import java.io.Serializable;

/**
 * 分页状态。p 与 index 为服务器刚返回的页（新建时为 0，表示还未取过），
 * 请求前 p 加 1 即为要取的页。
 */
public class CPage implements Serializable {
	private static final long serialVersionUID = -6000129585937290581L;

	// 页码（从 1 开始）
	private int p = 0;
	// 服务器返回的页序号
	int index = 0;
	// 总条数
	private int total = 0;
	// 是否还有下一页
	boolean isnextpage = false;

	public CPage() {
	}

	/** 复制另一个分页状态 */
	public CPage(CPage page) {
		p = page.p;
		index = page.index;
		total = page.total;
		isnextpage = page.isnextpage;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	public int getIndex() {
		return index;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean getIsnextpage() {
		return isnextpage;
	}

	/** 是否还有下一页 */
	public boolean hasNextPage() {
		return isnextpage;
	}

	/**
	 * 分页参数，放在其它参数之前，如 "p=2"
	 */
	public String getInParamsStyle() {
		return "p=" + p;
	}

	/** 回到未取过任何页的状态 */
	public void reset() {
		p = 0;
		index = 0;
		total = 0;
		isnextpage = false;
	}
}
