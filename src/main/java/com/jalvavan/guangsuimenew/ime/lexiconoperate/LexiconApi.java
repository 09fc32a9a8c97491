package com.jalvavan.guangsuimenew.ime.lexiconoperate;

/**
 * Operations on the lexicon engine. LexiconOperation implements them, and initDatabase must run
 * before the query and select methods are used.
 */
public interface LexiconApi {
	/**
	 * 初始化词库系统
	 * 
	 * @param dictPath
	 *            词库所在目录
	 * @param userPath
	 *            用户词典存放的目录
	 * @param cellPath
	 *            外部词库所在目录
	 */
    void initDatabase(String dictPath, String userPath, String cellPath);
		
	/**
	 * 设置输入方式
	 * 
	 * @param inputMethod
	 *            输入方式
	 */
    void setInputMethod(int inputMethod);
	
	/**
	 * 选词
	 * 
	 * @return true 成功， false 失败
	 */
    boolean selectCandidate(String allCand, String[] selCand, String selData);
	
	/**
	 * 获取拼音解析结果
	 */
    String[] getFirstPinyinParse();
	
	/**
	 * 得到向量候选词
	 * 
	 * @return 向量候选词数组String[]
	 */
    String[] getThinkVectorCandNodes(String szInput);
	
	/**
	 * 根据选择的词获取其拼音
	 * 
	 * @param selStr
	 *            索取查询拼音的词语或词组
	 * @return 词语或词组对应的拼音
	 */
    String getSelectCandPinyin(String selStr);
	
	/**
	 * 查询候选词
	 */
    String[] querySelect(String fullSPY, String splitSPY);
	
	/**
	 * 查询整句
	 */
    String[] queryNormal(String fullSPY);
	
	/**
	 * 获取候选词的拆分结果
	 */
    String getCandSplit();
	
	/**
	 * 设置最大候选数
	 */
    void setMaxCandSize(int maxCandSize);
	
	/**
	 * 设置输出的字符集
	 * 
	 * @param characterSet
	 *            输出索取的字符集
	 */
    void setCharacterSet(int characterSet);
}
