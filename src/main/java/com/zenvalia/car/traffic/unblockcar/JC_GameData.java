/*
 * Keeps all game state in static fields: pack names, the puzzles of each pack, per-pack completed
 * and current counters, and the selected pack and level. getInstance creates the single instance
 * once. It restores the four lists from the serialized file at data_path plus data_file, and falls
 * back to parsing the bundled puzzle asset when that file is absent or unreadable. saveToFile
 * writes the four lists in the same order that openFromFile reads them back, so the two must
 * change together.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class JC_GameData
{
	public static final String			CONFIGNAME		= "unblockme.conf";
	public static ArrayList<String>		packNames;
	/**
	 * Indexed as pack, then level, then field; each puzzle's fields are its asset line's fields
	 * after the pack name.
	 */
	public static ArrayList<ArrayList<ArrayList<String>>>	packPuzzles;
	public static ArrayList<Integer>	packCompleted;
	public static ArrayList<Integer>	packCurrent;
	private static JC_GameData				instance		= null;
	/**
	 * Joined to data_file by plain concatenation, so a non-empty value must end with a path
	 * separator.
	 */
	public static String				data_path		= "";
	public static String				data_file		= "game.dat";

	public static void loadGameData(Activity context)
	{

		packNames = new ArrayList<String>();
		packNames.add("Beginner");
		packNames.add("Very Easy");
		packNames.add("Easy");
		packNames.add("Medium");
		packNames.add("Hard");
		packNames.add("Very Hard");
		packNames.add("Expert");
		// read puzzle
		try
		{
			packPuzzles = new ArrayList<ArrayList<ArrayList<String>>>();
			packCurrent = new ArrayList<Integer>();
			packCompleted = new ArrayList<Integer>();

			// Each asset line is split on ';'. Field 0 names the pack, and a new pack starts
			// whenever that name differs from the previous line's. So lines A, A, B make two packs
			// of sizes 2 and 1, while A, B, A makes three.
			InputStream is = context.getAssets().open("unblock.puzzle");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			String line;

			String prePack = null;
			ArrayList<ArrayList<String>> thePack = null;
			while ((line = reader.readLine()) != null)
			{
				String[] items = line.split(";");
				// A line with fewer than four fields is only logged and is still parsed and added.
				if (items.length < 4)
					Log.i("e", "data exception");
				String curPack = items[0];

				if (prePack == null || !curPack.equals(prePack))
				{
					prePack = curPack;

					// Each new pack gets one zero in packCompleted and one in packCurrent, keeping
					// them index-aligned with packPuzzles.
					packCompleted.add(0);
					packCurrent.add(0);

					// A pack is pushed onto packPuzzles only when the next pack begins, which is
					// why the last pack is added after the loop.
					if (thePack == null)
					{
						thePack = new ArrayList<ArrayList<String>>();
					} else
					{
						packPuzzles.add(thePack);
						thePack = new ArrayList<ArrayList<String>>();
					}
					ArrayList<String> eachPuzzle = new ArrayList<String>();
					for (int i = 1; i < items.length; i++)
						eachPuzzle.add(items[i]);

					thePack.add(eachPuzzle);
				} else
				{
					ArrayList<String> eachPuzzle = new ArrayList<String>();
					for (int i = 1; i < items.length; i++)
						eachPuzzle.add(items[i]);

					thePack.add(eachPuzzle);
				}

			}

			if (thePack != null)
				packPuzzles.add(thePack);

			reader.close();
		} catch (Exception e)
		{
		}

		// If reading threw, the lists hold whatever was parsed before the exception, possibly
		// nothing.
		Log.i("load", String.format("%d,%d,%d", packPuzzles.size(), packCompleted.size(), packCurrent.size()));
		return;
	}

	public static void saveToFile()
	{
		// Writes on a new thread, so this returns before the file is written; the lists written
		// are the live static ones.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					FileOutputStream fos = new FileOutputStream(data_path + data_file);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(packPuzzles);
					oos.writeObject(packCompleted);
					oos.writeObject(packCurrent);
					oos.writeObject(packNames);
					oos.flush();
					oos.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}).start();
	}

	@SuppressWarnings("unchecked")
	public static boolean openFromFile()
	{
		try
		{
			// Reads the four objects in the order saveToFile writes them.
			FileInputStream fis = new FileInputStream(data_path + data_file);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// The lists are replaced only once all four are read; on any failure all keep their
			// old values.
			ArrayList<ArrayList<ArrayList<String>>> puzzles = (ArrayList<ArrayList<ArrayList<String>>>) ois.readObject();
			ArrayList<Integer> completed = (ArrayList<Integer>) ois.readObject();
			ArrayList<Integer> current = (ArrayList<Integer>) ois.readObject();
			ArrayList<String> names = (ArrayList<String>) ois.readObject();
			ois.close();
			fis.close();
			packPuzzles = puzzles;
			packCompleted = completed;
			packCurrent = current;
			packNames = names;
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public static boolean dataExist()
	{
		return new File(data_path + data_file).exists();

	}

	/**
	 * synchronized, so concurrent first calls still create a single instance; later calls return
	 * it and ignore context.
	 */
	synchronized public static JC_GameData getInstance(Activity context)
	{
		if (instance == null)
		{
			instance = new JC_GameData();

			String gameDataString = data_path + data_file;
			// A saved file takes priority over the bundled puzzle asset, so saved progress is
			// kept; one that can't be read whole gives way to the asset.
			if (!new File(gameDataString).exists() || !openFromFile())
			{
				loadGameData(context);
			}
		}
		return instance;
	}

	public static int		winCnt		= 0;

	/**
	 * Side of the level-select grid. CELL_NUM is computed once when the class initializes, so
	 * changing CELL_XY at runtime leaves CELL_NUM at 25.
	 */
	public static int		CELL_XY		= 5;
	public static int		CELL_NUM	= CELL_XY * CELL_XY;
	/**
	 * Side length of the puzzle board in cells, used by JC_Board for its grid and hash array
	 * sizes.
	 */
	public static int		BLOCK_CELL	= 6;
	public static int		CELL_SPACE_DP	= 5;
	public static int		OFFSET		= 0;

	/**
	 * Selected pack and level index, set by the level adapter before it starts the play screen.
	 */
	public static int		pack		= 0;
	public static int		level		= 0;
	}
