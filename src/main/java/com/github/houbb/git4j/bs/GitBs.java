package com.github.houbb.git4j.bs;

import com.github.houbb.git4j.api.IGit;
import com.github.houbb.git4j.core.JGitImpl;
import com.github.houbb.heaven.util.common.ArgUtil;

import java.util.List;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;

/**
 * Fluent facade over IGit. newInstance(String) validates the directory and opens the repository in
 * one call.
 */
public class GitBs {

    /**
     * 文件地址
     */
    private String gitDir = "";

    /**
     * 实现方式
     */
    private final IGit git;

    /**
     * 初始化信息
     */
    public GitBs() {
        // Always backed by JGit. An instance built here has no repository open until init runs.
        this.git = new JGitImpl();
    }

    /**
     * 设置地址
     * @param gitDir 文件地址
     * @return this
     */
    public GitBs gitDir(final String gitDir) {
        // Rejects an empty value, so the empty default never reaches init through this path.
        ArgUtil.notEmpty(gitDir, "gitDir");
        this.gitDir = gitDir;
        return this;
    }

    private static GitBs newInstance() {
        return new GitBs();
    }

    /**
     * 打开 gitDir 设置的仓库
     * @return this
     */
    public GitBs init() {
        git.init(gitDir);
        return this;
    }

    /**
     * 返回实例信息
     * @param gitDir 文件地址
     * @return 初始化信息
     */
    public static GitBs newInstance(final String gitDir) {
        // The directory is set and checked before init, so init always sees the caller's value.
        return newInstance().gitDir(gitDir).init();
    }

    /**
     * Releases the underlying Git and repository.
     */
    public GitBs close() {
        git.close();
        return this;
    }

    /*================== 分支操作 start =======================*/
    /**
     * 获取分支列表
     * @return 分支列表
     */
    public List<Ref> branchList() {
        return git.branchList();
    }

    /**
     * 获取一个分支
     * @param branchName 分支名称
     * @return 结果
     */
    public Ref branch(final String branchName) {
        return git.branch(branchName);
    }

    /**
     * 新增分支
     * @param branchName 分支名称
     * @return 结果
     */
    public Ref newBranch(final String branchName) {
        return git.newBranch(branchName);
    }
    /*================== 分支操作 end =======================*/

    /*================== 提交操作 start =======================*/
    /**
     * 提交日志列表
     * @param maxCount 最大数量
     * @return 最新提交列表
     */
    public List<RevCommit> commitLogList(final int maxCount) {
        return git.commitLogList(maxCount);
    }

    /*================== 提交操作 end =======================*/

    /*================== 差异操作 start =======================*/
    /**
     * 两个分支的差异
     * @param oldBranchName 旧分支名称
     * @param newBranchName 新分支名称
     * @return 差异列表
     */
    public List<DiffEntry> differList(final String oldBranchName,
                                      final String newBranchName) {
        return git.differList(oldBranchName, newBranchName);
    }
    /*================== 差异操作 end =======================*/

}
