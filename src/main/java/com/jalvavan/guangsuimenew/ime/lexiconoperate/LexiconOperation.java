/*
 * Bridges the Java side to the native DBSystem library. Each public method forwards to a private
 * native method, and a few add null or empty-input guards first. One shared instance is created
 * lazily: getInstance creates it, while peekInstance only returns it. LexiconManager calls
 * initDatabase before setMaxCandSize and setCharacterSet.
 */
package com.jalvavan.guangsuimenew.ime.lexiconoperate;

import com.jalvavan.framework.base.ManagerBase;

public class LexiconOperation extends ManagerBase implements LexiconApi {
    private static LexiconOperation instance = null;

    private LexiconOperation() {
        super();
    }

    public static LexiconOperation getInstance() {
        if (instance == null) {
            instance = new LexiconOperation();
        }
        return instance;
    }

    /**
     * 获取单例对象、不做创建
     */
    public static LexiconOperation peekInstance(){
    	// Returns null until getInstance has run at least once.
    	return instance;
    }
    
    // 初始化C代码和数据库
	private native void InitDBSystem(String dictPath, String userPath, String cellPath);
	
	private native void DoImportPhoneBook(String[] phoneBook);
		
	private native void SetInputMethod(int no);
	
	private native boolean SelectCand(String inputPinYin, String[] NodeCodes, String NodeSelCode);

	private native String[] QuerySelect(String querySPY, String queryBopomofo);
	
	private native String[] QueryNormal(String querySPY);
	
	private native void SetMaxCandSize(int maxCandSize);
	
	private native String GetCandSplit();
	
	private native String[] GetFirst9GPyParse();
	
	private native String[] GetThinkVectorCandNode(String szInput);
	
	private native String GetSelectCandPinYin(String selectString);
	
	private native void SetCharacterSet(int no);
	
	private native void ReLoadCellDict(String cellPath);
	
	private native void ClearPhoneBook();
	
    static {
    	// The library loads when the class is first initialized; if it cannot be found,
    	// System.loadLibrary throws UnsatisfiedLinkError and no native method here can be used.
    	System.loadLibrary("DBSystem");
    }
	
	
	@Override
	public String getCandSplit() {
		return GetCandSplit();
	}

	@Override
	public void setInputMethod(int inputMethod) {
		logDebug("setInputMethod inputMethod = " + inputMethod);
		SetInputMethod(inputMethod);
	}

	@Override
	public void initDatabase(String dictPath, String userPath, String cellPath) {
		InitDBSystem(dictPath, userPath, cellPath);
	}
	
	/**
	 * 导入手机电话本，空数组不做处理
	 */
	public void importPhoneBook(String[] phoneBook) {
		// Null or empty arrays skip the native call entirely.
		if (null!=phoneBook && phoneBook.length > 0)
		{
			DoImportPhoneBook(phoneBook);
		}
	}

	@Override
	public boolean selectCandidate(String inputPinYin, String[] nodeCodes,
			String nodeSelCode) {
		return SelectCand(inputPinYin, nodeCodes, nodeSelCode);
	}

	@Override
	public String[] querySelect(String querySPY, String queryBopomofo) {
		// Nulls become empty strings, so the native side never receives null; for example,
		// querySelect(null, null) calls QuerySelect("", "").
		if (querySPY == null)
			querySPY = "";
		if (queryBopomofo == null)
			queryBopomofo = "";
		return QuerySelect(querySPY, queryBopomofo);
	}

	@Override
	public String[] queryNormal(String querySPY) {
		// Unlike querySelect, a null input returns null without calling native code, so callers
		// must check the result.
		if(querySPY != null)
			return QueryNormal(querySPY);
		else
			return null;
	}

	@Override
	public void setMaxCandSize(int maxCandSize) {
		SetMaxCandSize(maxCandSize);
	}

	@Override
	public String[] getFirstPinyinParse() {
		return GetFirst9GPyParse();
	}

	@Override
	public String[] getThinkVectorCandNodes(String szInput) {
		return GetThinkVectorCandNode(szInput);
	}

	@Override
	public String getSelectCandPinyin(String selectString) {
		return GetSelectCandPinYin(selectString);
	}

	@Override
	public void setCharacterSet(int characterSet) {
		SetCharacterSet(characterSet);
	}
	
	/**
	 * reloadCellDict and clearPhoneBook are not on LexiconApi, so calling them needs a
	 * LexiconOperation reference.
	 */
	public void reloadCellDict(String cellPath){
		ReLoadCellDict(cellPath);
	}
	
	public void clearPhoneBook(){
		ClearPhoneBook();
	}
	
	
}
