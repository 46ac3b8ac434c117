package solrano.base.bll;

/**
 * 不带列表的请求对象，只关心返回结果
 */
public class BllSimple extends BllObject {
	private static final long serialVersionUID = 4453911185183930414L;

	public BllSimple() {
	}

	/** 没有列表，条目数为 0 */
	@Override
	public int getSize() {
		return 0;
	}
}
