package com.github.houbb.git4j.api;

import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;

/**
 * Operations on one local Git repository. In JGitImpl, init must run before any
 * other method, since the others use the repository that init opens, and close releases it.
 */
public interface IGit {

    /**
     * 初始化方法
     * @param gitDir 文件夹地址
     * @return git 实例
     */
    Git init(final String gitDir);

    /**
     * 关闭信息
     * @return this
     */
    IGit close();

    /**
     * 获取分支列表
     * @return 分支列表
     */
    List<Ref> branchList();

    /**
     * 获取一个分支
     * @param branchName 分支名称
     * @return 结果
     */
    Ref branch(final String branchName);

    /**
     * 新增分支
     * @param branchName 分支名称
     * @return 结果
     */
    Ref newBranch(final String branchName);

    /**
     * 提交日志列表
     * @param maxCount 最大数量
     * @return 最新提交列表
     */
    List<RevCommit> commitLogList(final int maxCount);

    /**
     * 两个分支的差异
     * @param oldBranchName 旧分支名称
     * @param newBranchName 新分支名称
     * @return 差异列表
     */
    List<DiffEntry> differList(final String oldBranchName, final String newBranchName);

}
